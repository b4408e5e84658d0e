/*
 * Holds blocks for a fragment until runAndClear marks its step reached; blocks posted after that
 * run at once. clearAndDestroy drops the queue and the fragment, after which post returns null.
 */
package pl.norririo.framework.core.base.postableFragment

import androidx.fragment.app.Fragment

open class BaseFragmentTransmitter<F : Fragment>(
        var fragment: F?
) {

    var methodExecuted: Boolean = false
    val fragmentRunnables: MutableList<(F) -> Unit> = mutableListOf()

    /**
     * Returns null, neither running nor queuing the block, when the fragment is absent or not a T.
     */
    inline fun <reified T : F> post(crossinline block: (T) -> Unit): T? {
        return (fragment as? T)?.also f@{ f ->
            when {
                !methodExecuted -> fragmentRunnables.add { block(it as T) }
                else -> block(f)
            }
            return@f
        }
    }

    fun runAndClear() {
        // A null fragment skips the queue, but the step is still marked executed.
        fragment?.let { fragment -> fragmentRunnables.forEach { function -> function(fragment) } }
        clear()
        methodExecuted = true
    }

    internal fun clear() {
        fragmentRunnables.clear()
    }

    fun clearAndDestroy() {
        fragmentRunnables.clear()
        fragment = null
    }
}
