/*
 * Template for fragments that show identifiable entities in a RecyclerView. In onViewCreated it
 * asks the subclass for a view-holder manager and an adapter, routes the adapter's clicks to
 * onRowClicked, and then lets the subclass attach the adapter in prepareRecyclerView. Subclasses
 * must not touch adapter before that point.
 */
package pl.norririo.treespot.appGuide.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter

abstract class ListFragment<T : IdentifiableEntity>(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {


    /**
     * Assigned only in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var adapter: DifferentialListAdapter<T>
        private set
    protected lateinit var viewHolderManager: ViewHolderManager<out T>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = createAdapter(createViewHolderManager())
        // Reorders the adapter's (viewType, position, row) arguments into onRowClicked's (row,
        // viewType, position).
        adapter.onViewClicked = { viewType, position, row -> onRowClicked(row, viewType, position) }
        prepareRecyclerView(adapter)
    }

    abstract fun prepareRecyclerView(adapter: DifferentialListAdapter<T>)

    abstract fun createViewHolderManager(): ViewHolderManager<T>

    abstract fun createAdapter(viewHolderManager: ViewHolderManager<T>): DifferentialListAdapter<T>

    /**
     * By default clicks are ignored, and subclasses override this to react to them.
     */
    open fun onRowClicked(row: T, viewType: Int, position: Int) {
    }
}
