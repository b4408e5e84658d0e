/*
 * Supplies one fragment per id, built by the given creator, and reports the id count as the page
 * count. Each fragment gets a click listener once it starts, and that listener passes the page's
 * position and id to the optional callbacks.
 */
package pl.norririo.library.photopager

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class ItemPagerAdapter(
		fm: FragmentManager,
		private val creator: (id: Int) -> Fragment,
		val ids: List<Int>,
		internal val onItemClickWithId: ((position: Int, id: Int) -> Unit)? = null,
		internal val onItemClick: ((position: Int) -> Unit)? = null)
	: FragmentStatePagerAdapter(fm)
{
	override fun getItem(position: Int): Fragment {
		// A new fragment is created each time the pager asks for a page.
		val fragment = creator(ids[position])

		fragment.lifecycle.addObserver(object: LifecycleObserver {
			// At ON_START the fragment's view exists, so the listener can be set there, and the
			// position captured at creation is the one reported.
			@OnLifecycleEvent(Lifecycle.Event.ON_START)
			fun onCreated() {
				fragment.view!!.setOnClickListener(object: View.OnClickListener {
					override fun onClick(v: View) {
						onItemClickWithId?.invoke(position, ids[position])
						onItemClick?.invoke(position)
					}
				})
			}
		})

		return fragment
	}

	override fun getCount() = ids.size
}
