package pl.norririo.library.lists.recyclerView.expandable

import android.view.LayoutInflater
import android.view.ViewGroup

import com.bignerdranch.expandablerecyclerview.model.Parent

/**
 * Creates the parent and child view holders of an expandable list and decides their view types.
 */
abstract class ExpandableViewHolderManager<P : Parent<C>, C>(
    protected val layoutInflater: LayoutInflater
) {

    /**
     * Null until assigned, so subclasses must handle a missing adapter.
     */
    var adapter: BaseExpandableRecyclerAdapter<P, C>? = null

    /**
     * Parent types must be 0 unless isParentViewType is overridden, otherwise parents are taken
     * for children.
     */
    abstract fun getParentType(parentPosition: Int, parent: Parent<C>): Int
    abstract fun getChildType(parentPosition: Int, childPosition: Int, child: C): Int

    abstract fun createParentViewHolder(
        viewType: Int,
        parent: ViewGroup
    ): BaseParentViewHolder<P, C>

    abstract fun createChildViewHolder(
        viewType: Int,
        parent: ViewGroup
    ): BaseChildViewHolder<P, C>

    // View type 0 marks a parent row.
    open fun isParentViewType(viewType: Int): Boolean {
        return viewType == 0
    }
}
