/*
 * Wraps an appcompat SearchView so that each change to the query text reaches one callback. It can
 * also restyle the search field. For a search menu item, it makes the back button collapse the
 * expanded search before doing anything else. Query forwarding is wired in init. The other two
 * methods are separate and optional.
 */
package pl.norririo.treespot.application_core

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

class SearchViewFacade(private val searchView: SearchView, private val onQueryListener: (String) -> Unit) {

    init {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves submit handling to the SearchView; the submitted text is
                // not forwarded separately, since each edit already went through
                // onQueryTextChange.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // A null text becomes "", so the callback always gets a String, and it is called
                // on every keystroke and on clearing.
                onQueryListener(newText.orEmpty())
                return false
            }
        })
    }

    /**
     * The default hint is the app's search string with "..." appended.
     */
    fun prepareSearchView(@ColorInt textColor: Int, @ColorInt hintColor: Int, @ColorInt closeButtonColor: Int, hintText: String = searchView.context.getString(R.string.search) + "...") {
        searchView.queryHint = hintText
        // Keeping the view non-iconified shows the text field at once, without needing a tap on
        // the search icon.
        searchView.setIconifiedByDefault(false)
        val editText: EditText = searchView.findViewById(R.id.search_src_text)
        val closeButton: ImageView = searchView.findViewById(R.id.search_close_btn)
        val magIcon: ImageView = searchView.findViewById(R.id.search_mag_icon)
        editText.setTextColor(textColor)
        editText.setHintTextColor(hintColor)
        closeButton.imageTintList = ColorStateList.valueOf(closeButtonColor)
        // Clearing the drawable removes the magnifier icon beside the field.
        magIcon.setImageDrawable(null)
    }

    fun collapseOnBack(searchItem: MenuItem?, activity: FragmentActivity, viewLifecycleOwner: LifecycleOwner, onExpandChanged: (Boolean) -> Unit) {
        // With a null item, nothing is registered and onExpandChanged is never called.
        searchItem?.also {
            searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                private var backCallback: OnBackPressedCallback? = null

                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    // Removing any earlier callback first stops repeated expands from stacking
                    // several back handlers.
                    backCallback?.remove()
                    // Tying the callback to viewLifecycleOwner drops it when that lifecycle is
                    // destroyed. A back press collapses the item, which also runs
                    // onMenuItemActionCollapse, and then the callback removes itself so later back
                    // presses behave normally.
                    backCallback = activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                        searchItem.collapseActionView()
                        remove()
                    }
                    onExpandChanged(true)
                    // Returning true lets the expand go ahead; returning false here or in the
                    // collapse handler would block it.
                    return true
                }

                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    backCallback?.remove()
                    backCallback = null
                    onExpandChanged(false)
                    return true
                }

            })
        }
    }
}
