/*
 * Shows Trip items in a RecyclerView with a linear layout, an optional snap helper and a diffing
 * adapter. One of the initialize overloads must be called first. submitList and
 * onRowClickedListener use the lateinit adapter, so calling them earlier throws
 * UninitializedPropertyAccessException.
 */
package pl.norririo.treespot.appGuideUi.tripList

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback

class TripList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : RecyclerView(context, attrs) {

    private lateinit var tripAdapter: DifferentialListAdapter<Trip>

    fun initialize(
        viewHolderManager: ViewHolderManager<Trip>,
        snapHelper: LinearSnapHelper? = null,
        orientation: Int = HORIZONTAL,
    ) {
        // Wraps the view holder manager in a diffing adapter that uses NamedItemCallback to
        // compare items.
        initialize(DifferentialListAdapter(viewHolderManager, NamedItemCallback(), false), snapHelper, orientation)
    }

    fun initialize(
        adapter: DifferentialListAdapter<Trip>,
        snapHelper: LinearSnapHelper? = null,
        orientation: Int = HORIZONTAL,
    ) {
        // The layout is never reversed; orientation defaults to horizontal.
        layoutManager = LinearLayoutManager(context, orientation, false)

        this.tripAdapter = adapter
        setAdapter(tripAdapter)
        snapHelper?.attachToRecyclerView(this)
    }

    fun submitList(mutableList: List<Trip>) {
        // toMutableList always creates a new list, so the adapter never holds the caller's list
        // instance.
        tripAdapter.submitList(mutableList.toMutableList())
    }

    fun onRowClickedListener(listener: (Trip) -> Unit) {
        // Replaces any earlier click handler and passes on only the clicked Trip, dropping the
        // callback's first two arguments.
        tripAdapter.onViewClicked = { _, _, row -> listener(row) }
    }
}
