package pl.norririo.library.lists.recyclerView

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DefaultItemCallback
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter

/**
 * Base RecyclerView backed by a [DifferentialListAdapter]. Call `initialize` first,
 * then set listeners via [onRowClickedListener] if every row can support onClick or
 * [onTypeRowClickedListener] if a few different rows support onClick.
 */
abstract class BaseRecyclerView<T: IdentifiableEntity> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) :
    RecyclerView(context, attrs) {
    /**
     * Any call before initialize throws UninitializedPropertyAccessException because this is
     * lateinit.
     */
    protected lateinit var itemAdapter: DifferentialListAdapter<T>

    fun initialize(viewHolderManager: ViewHolderManager<out T>, layoutManager: LayoutManager, snapHelper: LinearSnapHelper? = null, diffCallback: DiffUtil.ItemCallback<T> = DefaultItemCallback()) {
        initialize(DifferentialListAdapter(viewHolderManager, diffCallback), layoutManager, snapHelper)
    }

    /**
     * The layout manager is set before the adapter, so the adapter's first items are laid out by
     * the given manager.
     */
    fun initialize(adapter: DifferentialListAdapter<T>, layoutManager: LayoutManager, snapHelper: LinearSnapHelper? = null) {
        setLayoutManager(layoutManager)

        itemAdapter = adapter

        setAdapter(itemAdapter)
        // A SnapHelper throws if this view already has a different fling listener, so calling
        // initialize again with a new helper can fail.
        snapHelper?.attachToRecyclerView(this)
    }

    fun submitList(mutableList: List<T>) {
        // The list is handed to the differential adapter, which diffs it against the current one.
        itemAdapter.submitList(mutableList.toMutableList())
    }

    fun onRowClickedListener(listener: (T) -> Unit) {
        itemAdapter.onViewClicked = { _, _, row -> listener(row)}
    }

    fun onPositionedRowClickedListener(listener: (T, Int) -> Unit) {
        itemAdapter.onViewClicked = { _, position, row ->
            listener(
                row,
                position
            )
        }
    }

    fun onTypeRowClickedListener(listener: (T, Int, Int) -> Unit) {
        // The adapter's callback gives type first and position second; they are passed on here as
        // row, type, position.
        itemAdapter.onViewClicked = { type, position, row -> listener(row, type, position) }
    }
}
