/*
 * Tints the logo and colors the status bar from a scroll fraction. scrollPercent derives two
 * colors from the app's primary color: a blend for the logo image tint, and a copy with
 * percent-based alpha that fills both this view and the status bar. It then picks light or dark
 * status bar icons around a 0.7 threshold. Each call recomputes everything from the primary color,
 * so calls can come in any order.
 */
package pl.norririo.treespot.appGuideUi.logo

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.Window
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import kotlinx.android.synthetic.main.view_logo.view.*
import pl.norririo.framework.core.color.IntegerColor
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.treespot.appGuideUi.R

class LogoView(context: Context?, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private var areIconsDark: Boolean

    init {
        layoutInflater.inflate(R.layout.view_logo, this, true)
        areIconsDark = true
    }

    /**
     * Changes colors of logo according to percent value.
     *
     * range of percentage has to equal from 0 to 1.
     */
    fun scrollPercent(percent: Float) {
        // The base color is reloaded on every call, so each result depends only on percent and not
        // on earlier calls.
        val treeSpotColor = IntegerColor.fromResource(context, R.color.colorPrimary)
        // Blends from the primary color at 0 toward the fixed IntegerColor(-1) at 1; for example,
        // 0.5 gives the midpoint.
        val newColor = treeSpotColor.blendTo(IntegerColor(-1), percent)
        val newBackgroundColor = treeSpotColor.applyAlphaPercent(percent)
        // The context must be a FragmentActivity, otherwise this cast throws ClassCastException.
        val window = (context as FragmentActivity).window
        // Below API 23 (M) nothing changes: the logo, background and status bar keep their current
        // colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageView.imageTintList = newColor.toColorStateList()
            setBackgroundColor(newBackgroundColor.colorValue)
            @Suppress("DEPRECATION")
            window.statusBarColor = newBackgroundColor.colorValue
            changeStatusBarState(percent, window)
        }
    }

    private fun changeStatusBarState(percent: Float, window: Window) {
        val decorView = window.decorView
        // Above 0.7 the light-status-bar flag is cleared, giving light icons; at 0.7 or less it is
        // set, giving dark icons. Other visibility flags are kept by the bitwise and/or.
        if (percent > 0.7f) {
            decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
