/*
 * Passes the pager's scroll progress to a callback, replacing the page position with the id at
 * that index.
 */
package pl.norririo.library.photopager

import androidx.viewpager.widget.ViewPager

class OnItemPageScrolled(
		private val ids: List<Int>,
		private val onItemScrolled: (pos: Int, posOffset: Float, posOffsetPx: Int) -> Unit
): ViewPager.OnPageChangeListener {
	override fun onPageScrollStateChanged(state: Int) { }

	override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
		// With ids [7, 9], a scroll at position 1 reports 9.
		onItemScrolled(ids[position], positionOffset, positionOffsetPixels)
	}

	override fun onPageSelected(position: Int) { }
}
