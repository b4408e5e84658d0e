/*
 * Adapts an expandable list to a view holder manager. Creating view holders, choosing view types
 * and telling parent types from child types all go to the manager, while binding chooses between
 * bind and bindEmpty from the parent's child list.
 */
package pl.norririo.library.lists.recyclerView.expandable

import android.view.ViewGroup

import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter
import com.bignerdranch.expandablerecyclerview.model.Parent

/**
 * Expandable list whose view holders and view types come from the manager; a parent without
 * children is bound through bindEmpty.
 */
open class BaseExpandableRecyclerAdapter<P : Parent<C>, C>(
    parentList: List<P>,
    private val viewHolderManager: ExpandableViewHolderManager<P, C>
) : ExpandableRecyclerAdapter<P, C, BaseParentViewHolder<P, C>, BaseChildViewHolder<P, C>>(parentList) {

    init {
        // Set in the constructor, so the manager already holds the adapter before the list asks it
        // for any view holder.
        viewHolderManager.adapter = this
    }

    override fun onCreateParentViewHolder(parentViewGroup: ViewGroup, viewType: Int) =
        viewHolderManager.createParentViewHolder(viewType, parentViewGroup)

    override fun onCreateChildViewHolder(childViewGroup: ViewGroup, viewType: Int) =
        viewHolderManager.createChildViewHolder(viewType, childViewGroup)

    override fun onBindParentViewHolder(parentViewHolder: BaseParentViewHolder<P, C>, parentPosition: Int, parent: P) {
        // The choice rests only on the child list at bind time, so a parent whose children were
        // all removed goes through bindEmpty when it is next bound.
        if (parent.childList.isEmpty()) parentViewHolder.bindEmpty(parentPosition, parent)
        else parentViewHolder.bind(parentPosition, parent)
    }

    override fun onBindChildViewHolder(childViewHolder: BaseChildViewHolder<P, C>, parentPosition: Int, childPosition: Int, child: C) {
        childViewHolder.bind(parentPosition, childPosition, parentList[parentPosition], child)
    }

    override fun getParentViewType(parentPosition: Int) =
        viewHolderManager.getParentType(parentPosition, parentList[parentPosition])

    override fun getChildViewType(parentPosition: Int, childPosition: Int) =
        viewHolderManager.getChildType(parentPosition, childPosition, parentList[parentPosition].childList[childPosition])

    override fun isParentViewType(viewType: Int) = viewHolderManager.isParentViewType(viewType)
}
