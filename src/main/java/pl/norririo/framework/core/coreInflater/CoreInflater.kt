/*
 * Builds a screen's view hierarchy from optional layout pieces that are configured by chained
 * with-calls before inflate. Each piece is stored as a flag plus its layout ids. inflate nests the
 * pieces from the inside out: the main layout with the toolbar first, wrapped by the optional base
 * layout, then by the sliding panel, with the navigation drawer outermost. The inflated views are
 * exposed through the public fields. When a residing menu exists, inflate sets the activity's
 * content view and attaches the menu itself, then returns null; otherwise it returns the root for
 * the caller to place.
 */
package pl.norririo.framework.core.coreInflater

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import pl.norririo.framework.core.views.fullScreenAware.FullScreenAwareSlidingPanel
import pl.norririo.library.android_utils_library.isPortrait
import pl.norririo.library.residingmenu.CustomResideMenu
import pl.norririo.library.view_utils_library.layoutInflater

class CoreInflater(private val context: Context) {

    private val layoutInflater = context.layoutInflater

    var resideMenu: CustomResideMenu? = null

    /**
     * Holds the enabled flag and the (panel layout, panel content) ids; the navigation drawer pair
     * below uses the same shape.
     */
    private var slidingPanel: Pair<Boolean, Pair<Int, Int>> = false to (0 to 0)
    var hasSlidingPanel: Boolean
        get() = slidingPanel.first
        set(value) {
            // Toggling the flag keeps any ids already set, so turning it on without a prior
            // withSlidingPanel call leaves ids of 0.
            slidingPanel = value to slidingPanel.second
        }
    private var navigationDrawer: Pair<Boolean, Pair<Int, Int>> = false to (0 to 0)
    var hasNavigationDrawer: Boolean
        get() = navigationDrawer.first
        set(value) {
            navigationDrawer = value to navigationDrawer.second
        }
    private var toolbar: Pair<Boolean, Int> = false to 0
    var hasToolbar: Boolean
        get() = toolbar.first
        set(value) {
            toolbar = value to toolbar.second
        }
    private var baseLayout: Pair<Boolean, Int> = false to 0
    var hasBaseLayout: Boolean
        get() = baseLayout.first
        set(value) {
            baseLayout = value to baseLayout.second
        }
    /**
     * Setting true has no effect; only false clears the menu, and a menu can only be created by
     * withResidingMenu.
     */
    var hasResideMenu: Boolean
        get() = resideMenu != null
        set(value) {
            if (!value) {
                resideMenu = null
            }
        }

    var slidingPanelView: FullScreenAwareSlidingPanel? = null
    var navigationDrawerView: ViewGroup? = null
    var toolbarView: View? = null
    var mainView: ViewGroup? = null
    var baseView: ViewGroup? = null

    /**
     * Setup residing menu layout
     */
    fun withResidingMenu(
        @LayoutRes leftLayout: Int = -1,
        @LayoutRes rightLayout: Int = -1,
        @DrawableRes menuBackgroundRes: Int = -1,
        scaleValue: Float = 0.5f
    ): CoreInflater {
        val act = context
        // The menu is created only for an AppCompatActivity in portrait; otherwise no menu exists
        // and inflate returns the root instead of setting the content view.
        if (act is AppCompatActivity && act.isPortrait) {
            resideMenu = CustomResideMenu(context, leftLayout, rightLayout).apply {
                setScrollMargin(100)
                setScaleValue(scaleValue)
                if (menuBackgroundRes != -1) setMenuBackground(menuBackgroundRes)
            }
            // A layout id of -1 means that side has no menu, so the swipe direction for that side
            // is disabled.
            if (leftLayout == -1) {
                resideMenu?.setSwipeDirectionDisable(0)
            }
            if (rightLayout == -1) {
                resideMenu?.setSwipeDirectionDisable(1)
            }
        }
        return this
    }

    /**
     * Setup base layout (root layout)
     */
    fun withBaseLayout(@LayoutRes baseLayoutId: Int): CoreInflater {
        baseLayout = true to baseLayoutId
        return this
    }

    /**
     * Setup sliding panel layout with content layout
     */
    fun withSlidingPanel(
        @LayoutRes slidingPanelLayout: Int,
        @LayoutRes slidingPanelContent: Int
    ): CoreInflater {
        slidingPanel = (true to (slidingPanelLayout to slidingPanelContent))
        return this
    }

    /**
     * Setup navigation drawer layout with content layout
     */
    fun withNavigationDrawer(
        @LayoutRes drawerLayout: Int,
        @LayoutRes drawerContent: Int
    ): CoreInflater {
        navigationDrawer = (true to (drawerLayout to drawerContent))
        return this
    }

    /**
     * Setup toolbar layout
     */
    fun withToolbar(@LayoutRes toolbarLayout: Int): CoreInflater {
        toolbar = true to toolbarLayout
        return this
    }

    /**
     * This method starts inflating process.
     * Use [withResidingMenu] [withBaseLayout] [withSlidingPanel] [withNavigationDrawer] [withToolbar],
     * before calling this function.
     */
    fun inflate(mainLayout: Int): ViewGroup? {

        var rootLayout: ViewGroup? = null

        // Without a base layout, the main content itself serves as baseView, and every later step
        // wraps baseView.
        mainView = if (baseLayout.first) {
            baseView = layoutInflater.inflate(baseLayout.second, null) as ViewGroup
            createMainContent(baseView, toolbar, mainLayout)
        } else {
            baseView = createMainContent(null, toolbar, mainLayout)
            baseView
        }


        // With a null rootLayout, addOrSetRoot makes the drawer the root, so the drawer is always
        // outermost.
        if (navigationDrawer.first) {
            val drawerLayout = createDrawerLayout(navigationDrawer.second)
            rootLayout = rootLayout.addOrSetRoot(drawerLayout)
            navigationDrawerView = drawerLayout
        }

        rootLayout = if (slidingPanel.first) {
            // The panel is either nested at index 0 of the drawer or becomes the root itself. The
            // cast throws if the panel layout's root view is not a FullScreenAwareSlidingPanel.
            rootLayout.addOrSetRoot(createSlidingPanel(slidingPanel.second)
                .apply {
                    // Index 0 puts the base view ahead of the panel content that
                    // createSlidingPanel already appended.
                    this.addView(baseView, 0)
                    slidingPanelView = this as FullScreenAwareSlidingPanel
                }
            )
        } else rootLayout.addOrSetRoot(baseView as ViewGroup)

        val act = context
        if (resideMenu != null) {
            if (act is AppCompatActivity) {
                act.setContentView(rootLayout)
                resideMenu?.attachToActivity(act)
                // Null tells the caller that the content view is already set and must not be
                // attached again.
                return null
            }
        }

        return rootLayout
    }

    private fun createMainContent(
        baseView: ViewGroup? = null,
        toolbar: Pair<Boolean, Int>,
        mainLayout: Int
    ): ViewGroup {
        // When baseView is non-null, LayoutInflater attaches the layout and returns the root
        // itself, so mainContent is the base view and the toolbar lands at its index 0.
        val mainContent = layoutInflater.inflate(mainLayout, baseView) as ViewGroup
        if (toolbar.first) {
            toolbarView = createToolbar(toolbar.second, mainContent)
            mainContent.addView(toolbarView, 0)
        }
        return mainContent
    }

    private fun createToolbar(toolbarLayout: Int, mainContent: ViewGroup): View {
        // attachToRoot is false, so the toolbar gets mainContent's layout params but is inserted
        // manually at index 0, above the existing children.
        return layoutInflater.inflate(toolbarLayout, mainContent, false)
    }

    private fun createDrawerLayout(drawerLayout: Pair<Int, Int>): ViewGroup {
        return (layoutInflater.inflate(drawerLayout.first, null) as ViewGroup).apply {
            // The drawer content is attached directly as a child of the drawer root.
            layoutInflater.inflate(drawerLayout.second, this, true)
        }
    }

    private fun createSlidingPanel(panelLayout: Pair<Int, Int>): ViewGroup {
        return (layoutInflater.inflate(panelLayout.first, null) as ViewGroup).apply {
            layoutInflater.inflate(panelLayout.second, this, false).let {
                addView(it)
            }
        }
    }

    /**
     * A null receiver yields the given view as the new root; otherwise the view is added at
     * position, which defaults to 0, or at the end when asLast is true.
     */
    private fun ViewGroup?.addOrSetRoot(
        viewGroup: ViewGroup,
        position: Int = 0,
        asLast: Boolean = false
    ): ViewGroup {
        val finalPosition = if (asLast && this != null) this.childCount else position
        return this?.apply { this.addView(viewGroup, finalPosition) } ?: viewGroup
    }
}
