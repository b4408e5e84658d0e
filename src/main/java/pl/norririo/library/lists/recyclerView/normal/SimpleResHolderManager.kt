/*
 * Single-view-type manager that inflates the given layout resource without attaching it to the
 * parent, then passes the view to createLambda to build the holder.
 */
package pl.norririo.library.lists.recyclerView.normal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class SimpleResHolderManager<T>(private val resId: Int, val createLambda: (View) -> BaseViewHolder<T>) : ViewHolderManager<T>() {

    override fun getType(item: T, position: Int) = 0

    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): BaseViewHolder<out T> {
        val view = inflater.inflate(resId, parent, false)
        return createLambda(view)
    }

}
