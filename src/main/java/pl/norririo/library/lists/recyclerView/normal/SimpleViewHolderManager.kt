/*
 * Single-view-type manager whose createLambda receives the parent and must build both the view and
 * the holder; every item reports type 0.
 */
package pl.norririo.library.lists.recyclerView.normal

import android.view.LayoutInflater
import android.view.ViewGroup

class SimpleViewHolderManager<T>(val createLambda: (ViewGroup) -> BaseViewHolder<T>) : ViewHolderManager<T>() {

    override fun getType(item: T, position: Int) = 0

    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): BaseViewHolder<out T> {
        return createLambda(parent)
    }

}
