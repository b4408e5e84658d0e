package pl.norririo.framework.core.settings

import androidx.annotation.AnimRes

/**
 * App-wide choices of the framework: the transition used by startWithDefaultAnimation.
 */
object CoreSettings {
    @AnimRes
    var defaultEnterActivityAnimation: Int = android.R.anim.fade_in

    @AnimRes
    var defaultExitActivityAnimation: Int = android.R.anim.fade_out
}
