/*
 * Base fragment for a list screen. In onViewCreated it asks the subclass for a view holder
 * manager, builds the adapter from it, routes row clicks to onRowClicked and hands the adapter to
 * prepareRecyclerView.
 */
package pl.norririo.treespot.treespotCommon.list

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter

abstract class ListFragment<T : IdentifiableEntity>(@LayoutRes contentLayoutId: Int) :
    Fragment(contentLayoutId) {

    protected lateinit var viewHolderManager: ViewHolderManager<out T>

    /**
     * Assigned only in onViewCreated, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var adapter: DifferentialListAdapter<T>
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = createAdapter(createViewHolderManager())
        // The adapter reports clicks as viewType, position, row, and this lambda reorders them to
        // row, viewType, position for onRowClicked.
        adapter.onViewClicked = { viewType, position, row ->
            onRowClicked(row, viewType, position)
        }
        prepareRecyclerView(adapter)
    }

    abstract fun createAdapter(viewHolderManager: ViewHolderManager<out T>): DifferentialListAdapter<T>

    abstract fun createViewHolderManager(): ViewHolderManager<T>

    open fun onRowClicked(row: T, viewType: Int, position: Int) {}

    abstract fun prepareRecyclerView(adapter: DifferentialListAdapter<T>)
}
