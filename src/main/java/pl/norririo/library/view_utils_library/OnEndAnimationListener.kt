/*
 * Ignores animation start and repeat events and runs the optional callback only on end; a null
 * callback makes it do nothing.
 */
package pl.norririo.library.view_utils_library

import android.view.animation.Animation

class OnEndAnimationListener(
    private val onAnimationEnd: (() -> Unit)?
) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {
        onAnimationEnd?.invoke()
    }

    override fun onAnimationStart(animation: Animation) {
    }
}
