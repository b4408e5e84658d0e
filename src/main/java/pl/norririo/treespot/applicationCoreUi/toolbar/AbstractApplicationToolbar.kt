/*
 * Builds an AppBarLayout by inflating a toolbar layout into itself, then gives subclasses and
 * callers one place to set the title, title colour, logo and menu. Each subclass passes its own
 * layout, and that layout must hold views with the ids toolbar_title, collapsing_toolbar and
 * toolbar_logo. The title and toolbar views are looked up once in init and kept; the logo view is
 * looked up on each call.
 */
package pl.norririo.treespot.applicationCoreUi.toolbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Menu
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.setTextColorResource
import pl.norririo.treespot.applicationCoreUi.R

abstract class AbstractApplicationToolbar(context: Context, attrs: AttributeSet?, @LayoutRes layoutRes: Int = R.layout.application_toolbar) : AppBarLayout(context, attrs) {

    protected val toolbarTitle: TextView
    protected val toolbar: Toolbar

    init {
        // Inflating with attachToRoot true makes the layout's views children of this bar, so the
        // findViewById calls below can find them.
        layoutInflater.inflate(layoutRes, this, true)
        toolbarTitle = findViewById(R.id.toolbar_title)
        toolbar = findViewById(R.id.collapsing_toolbar)
    }

    fun setTitle(titleRes: Int) {
        setTitle(context.getString(titleRes))
    }

    fun setTitle(title: String) {
        toolbarTitle.text = title
    }

    fun setTitleTextColor(@ColorInt colorValue: Int) {
        toolbarTitle.setTextColor(colorValue)
    }

    fun setTextTitleColorRes(@ColorRes colorRes: Int) {
        toolbarTitle.setTextColorResource(colorRes)
    }

    fun setLogo(@DrawableRes logoRes: Int) {
        // The !! throws if the resource yields no drawable, instead of passing null on.
        setLogo(context.getDrawable(logoRes)!!)
    }

    fun setLogo(drawable: Drawable) {
        findViewById<ImageView>(R.id.toolbar_logo)
            .setImageDrawable(drawable)
    }

    fun getMenu(): Menu = toolbar.menu

    fun setMenu(@MenuRes menuRes: Int) {
        // Toolbar.inflateMenu adds items to the existing menu, so calling this twice adds both
        // sets of items.
        toolbar.inflateMenu(menuRes)
    }

    /**
     * The cast succeeds only when the toolbar's parent in the inflated layout gives it
     * AppBarLayout.LayoutParams; otherwise it throws ClassCastException.
     */
    fun getAppbarLayoutParams(): AppBarLayout.LayoutParams = toolbar.layoutParams as AppBarLayout.LayoutParams
}
