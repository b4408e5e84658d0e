/*
 * Horizontal-by-default RecyclerView that shows Place items through a diffing list adapter. One of
 * the initialize overloads must be called first. It sets the linear layout manager and the adapter
 * and can attach a snap helper. After that, submitList and onRowClickedListener pass lists and
 * click handlers to that adapter.
 */
package pl.norririo.treespot.appGuideUi.placeList

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback

class PlaceList(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    /**
     * lateinit: calling submitList or onRowClickedListener before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var placeAdapter: DifferentialListAdapter<Place>

    fun initialize(
            viewHolderManager: ViewHolderManager<Place>,
            snapHelper: LinearSnapHelper? = null,
            orientation: Int = HORIZONTAL
    ) {
        // Builds the adapter with NamedItemCallback as the diff callback and hands off to the
        // adapter overload.
        initialize(DifferentialListAdapter(viewHolderManager, NamedItemCallback()),
                snapHelper = snapHelper,
                orientation = orientation)
    }

    fun initialize(
            adapter: DifferentialListAdapter<Place>,
            snapHelper: LinearSnapHelper? = null,
            orientation: Int = HORIZONTAL
    ) {
        // reverseLayout is false, so items run from the start edge in the given orientation.
        layoutManager = LinearLayoutManager(context, orientation, false)
        placeAdapter = adapter
        setAdapter(placeAdapter)
        // When no snap helper is given, scrolling does not snap to items.
        snapHelper?.attachToRecyclerView(this)
    }

    fun submitList(mutableList: List<Place>) {
        // A new mutable copy is sent to the adapter, so later changes to the caller's list do not
        // reach the adapter.
        placeAdapter.submitList(mutableList.toMutableList())
    }

    fun onRowClickedListener(listener: (Place) -> Unit) {
        // The first two click arguments are dropped; only the clicked Place reaches the listener.
        // Each call replaces the previous handler.
        placeAdapter.onViewClicked = { _, _, row: Place ->
            listener(row)
        }
    }
}
