/*
 * Models share actions as a sealed class; Text sends plain text with an optional subject through
 * the system chooser.
 */
package pl.norririo.framework.core.share

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

sealed class Share {

    abstract fun execute(context: Context): Boolean

    class Text(private val text: String, private val subject: String = ""): Share() {

        /**
         * Returns false only when no activity can handle the chooser; other exceptions from
         * startActivity propagate.
         */
        override fun execute(context: Context): Boolean {
            return try {
                context.startActivity(Intent.createChooser(createIntent(), null))
                true
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                false
            }
        }

        private fun createIntent(): Intent {
            return Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                // An empty subject is still put as an extra.
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, text)
            }
        }
    }
}
