/*
 * Parent row holder of an expandable list that binds one parent item; bindEmpty gives the same
 * binding as bind unless a subclass overrides it.
 */
package pl.norririo.library.lists.recyclerView.expandable

import android.view.View

import com.bignerdranch.expandablerecyclerview.ParentViewHolder
import com.bignerdranch.expandablerecyclerview.model.Parent

abstract class BaseParentViewHolder<P : Parent<C>, C> protected constructor(itemView: View) :
    ParentViewHolder<P, C>(itemView) {
    abstract fun bind(position: Int, parent: P)
    open fun bindEmpty(position: Int, parent: P){
        bind(position, parent)
    }
}
