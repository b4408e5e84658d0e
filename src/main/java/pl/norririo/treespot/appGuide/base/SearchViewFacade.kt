/*
 * Wraps an AppCompat SearchView. On construction it forwards every text change to onQueryListener,
 * turning null into an empty string. prepareSearchView restyles the inner text field and close
 * button and removes the magnifier icon. collapseOnBack makes the Back button collapse an expanded
 * search menu item. It does this by adding an OnBackPressedCallback bound to viewLifecycleOwner
 * when the item expands, and removing it when the item collapses or after Back has been handled
 * once.
 */
package pl.norririo.treespot.appGuide.base

import android.content.res.ColorStateList
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.annotation.ColorInt
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import pl.norririo.treespot.appGuide.R

class SearchViewFacade(
    private val searchView: SearchView,
    private val onQueryListener: (query: String) -> Unit,
) {

    init {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                onQueryListener(newText.orEmpty())
                // Returning false leaves the default handling to SearchView. Only text changes are
                // forwarded, and submit does nothing extra.
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean = false
        })
    }

    fun prepareSearchView(
        @ColorInt textColor: Int,
        @ColorInt hintColor: Int,
        @ColorInt closeButtonColor: Int,
        hintText: String = "${searchView.context.getString(R.string.search)}..."
    ) {
        with(searchView) {
            queryHint = hintText
            // Keeps the query field expanded instead of showing it as a collapsed icon.
            setIconifiedByDefault(false)
            val searchEditText = findViewById<EditText>(R.id.search_src_text)
            val closeButton = findViewById<ImageView>(R.id.search_close_btn)
            val searchIcon = findViewById<ImageView>(R.id.search_mag_icon)
            searchEditText.setTextColor(textColor)
            searchEditText.setHintTextColor(hintColor)
            closeButton.imageTintList = ColorStateList.valueOf(closeButtonColor)
            // A null drawable hides the magnifier icon.
            searchIcon.setImageDrawable(null)
        }
    }

    fun collapseOnBack(searchItem: MenuItem?, activity: FragmentActivity, viewLifecycleOwner: LifecycleOwner, onExpandChanged: (Boolean) -> Unit) {
        @Suppress("DEPRECATION")
        searchItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {

            private var backCallback: OnBackPressedCallback? = null

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                // Dropping any earlier callback keeps repeated expands from stacking several Back
                // handlers.
                backCallback?.remove()
                backCallback = activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                    searchItem.collapseActionView()
                    // Removing itself lets the next Back press fall through to normal handling.
                    remove()
                }
                onExpandChanged(true)
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Cleared here as well, so a collapse from elsewhere (for example the close
                // button) does not leave a Back handler behind.
                backCallback?.remove()
                backCallback = null
                onExpandChanged(false)
                return true
            }
        })
    }
}
