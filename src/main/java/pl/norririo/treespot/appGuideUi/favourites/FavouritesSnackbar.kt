/*
 * Shows long-duration snackbars that say an item was added to or removed from favourites. When no
 * view was given, the snackbar attaches to the activity's content root, so the context must then
 * be an Activity; otherwise it attaches to the given view. Both paths apply the same action text
 * colour, background colour and 0.9 alpha. The added message can carry a see action that calls the
 * supplied startPlanner lambda.
 */
package pl.norririo.treespot.appGuideUi.favourites

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.treespot.appGuideUi.R

class FavouritesSnackbar(
    private val context: Context,
    private val view: View? = null
) {

    /**
     * startPlanner runs only when the user taps the action, and it is ignored when setAction is
     * false.
     */
    fun showAdded(
        textColor: Int = context.loadColor(R.color.white),
        backgroundColor: Int = context.loadColor(R.color.colorPrimary),
        setAction: Boolean = true,
        startPlanner: () -> Unit) {
        if (view == null) {
            prepareSnackbar(
                R.string.added_to_favourites,
                textColor,
                backgroundColor
            ).apply {
                if (setAction)
                    setAction(context.getString(R.string.see)) { startPlanner() }
            }.show()
        } else {
            prepareSnackbar(
                R.string.added_to_favourites,
                view,
                textColor,
                backgroundColor
            ).apply {
                if (setAction)
                    setAction(context.getString(R.string.see)) { startPlanner() }
            }.show()
        }
    }

    fun showRemoved(textColor: Int = context.loadColor(R.color.white),
                    backgroundColor: Int = context.loadColor(R.color.colorPrimary)) {
        if (view == null) {
            prepareSnackbar(R.string.removed_from_favourites, textColor, backgroundColor).show()
        } else {
            prepareSnackbar(R.string.removed_from_favourites, view, textColor, backgroundColor).show()
        }
    }

    fun prepareSnackbar(@StringRes text: Int, @ColorInt textColor: Int,
                        @ColorInt backgroundColor: Int): Snackbar {
        return Snackbar.make(
            (context as Activity).findViewById(android.R.id.content),
            context.getString(text), Snackbar.LENGTH_LONG
        ).setAndGetSnackbar(textColor, backgroundColor)
    }

    fun prepareSnackbar(@StringRes text: Int, view: View, @ColorInt textColor: Int,
                        @ColorInt backgroundColor: Int): Snackbar {
        return Snackbar.make(view,
            context.getString(text), Snackbar.LENGTH_LONG)
            .setAndGetSnackbar(textColor, backgroundColor)
    }

    private fun Snackbar.setAndGetSnackbar(@ColorInt textColor: Int, @ColorInt backgroundColor: Int): Snackbar {
        return this.also {
            // textColor colours only the action button; the message text keeps its default colour.
            it.setActionTextColor(textColor)

            it.view.apply {
                setBackgroundColor(backgroundColor)
                // Slightly translucent, so the content beneath shows through.
                alpha = 0.9f
            }
        }
    }
}
