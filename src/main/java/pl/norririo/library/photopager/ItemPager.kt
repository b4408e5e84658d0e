/*
 * Shows a list of ids as swipeable fragments in a parallax pager, with an optional overlay layout,
 * an "n/size" counter, and timed back-and-forth auto-scrolling. Settings come from PagerBuilder
 * arguments on first creation and from saved state after recreation. load and setCurrentItem queue
 * their work through postOnViewReady until onViewCreated has attached the overlay and counter. The
 * queued preparePager then fills the counter, builds the adapter, wires the page listeners and
 * swaps in the custom scroller. The handler runnable is posted in onResume and removed in onPause
 * whenever scrolling is enabled.
 */
package pl.norririo.library.photopager

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import pl.norririo.library.photopager.parallax_pager.CustomScroller
import pl.norririo.library.photopager.parallax_pager.Mode
import pl.norririo.library.photopager.parallax_pager.ParallaxViewPager

/**
 * Subclasses can override preparePagerLayout and handleViews to adjust the overlay or extra views
 * before queued work runs.
 */
open class ItemPager: Fragment() {
	companion object {
		private val TAG = ItemPager::class.java.simpleName
		/**
		 * Keys carry the class name as a prefix so they stay distinct from other entries in the
		 * same saved bundle.
		 */
		private val SAVED_INDEX = TAG + "SAVED_INDEX"
		private val SAVED_LAYOUT = TAG + "SAVED_LAYOUT"
		private val SAVED_COUNTER_ID = TAG + "SAVED_COUNTER_ID"
		private val SAVED_INTERVAL = TAG + "SAVED_INTERVAL"
		private val SAVED_SCROLLABLE = TAG + "SAVED_SCROLLABLE"
	}

	/**
	 * Work that needs the view; it is queued in onRunnables until the view is ready.
	 */
	interface OnRunnable {
		fun run()
	}

	/**
	 * Zero-based current page, shown as index + 1 in the counter and moved by swipes, auto-scroll
	 * and setCurrentItem.
	 */
	protected var index = 0

	//region views
	protected var attachedLayout: View? = null

	/**
	 * Null until load's queued work runs preparePager, so size reads 0 before then.
	 */
	protected var adapter: FragmentStatePagerAdapter? = null

	protected var counterView: TextView?  = null
	//endregion

	private var layoutRes: Int? = null

	/**
	 * Kept so it can be saved and the counter found again after recreation.
	 */
	private var counterId: Int? = null

	/**
	 * True only between onViewCreated and onDestroyView, and it decides whether postOnViewReady
	 * runs work now or queues it.
	 */
	private var viewReady = false

	/**
	 * Click callbacks are read when preparePager builds the adapter, so later changes don't reach
	 * an existing adapter.
	 */
	var onItemClick: ((position: Int) -> Unit)? = null

	var onItemClickWithId: ((position: Int, id: Int) -> Unit)? = null

	/**
	 * Receives the id at the scrolled position as its first argument, not the position.
	 */
	var onItemScrolled: ((pos: Int, posOffset: Float, posOffsetPx: Int) -> Unit)? = null

	//region autoscroll
	private var scrollable = false

	private val handler = Handler()

	/**
	 * Reflective handle on ViewPager's private mScroller field, replaced with a CustomScroller in
	 * prepareScroller.
	 */
	private val scroller = ViewPager::class.java.getDeclaredField("mScroller")

	private var scrollingRight = true

	/**
	 * Milliseconds between auto-scroll steps.
	 */
	private var interval = 5000L

	private val runnable = object: Runnable {
		override fun run() {
			// With fewer than two pages there is nowhere to move, so it only reschedules.
			if ((adapter?.count ?: 0) < 2) {
				handler.postDelayed(this, interval)
				return
			}
			// The direction flips at either end, giving a ping-pong: with 3 pages the index goes
			// 0, 1, 2, 1, 0, 1 and so on.
			if (adapter?.count == (index + 1) && scrollingRight) {
				scrollingRight = false
			} else if (index == 0 && !scrollingRight)
				scrollingRight = true
			if(scrollingRight) {
				view!!.findViewById<ParallaxViewPager>(R.id.photo_pager)?.mode =
						Mode.RIGHT_OVERLAY
				index++
			} else {
				view!!.findViewById<ParallaxViewPager>(R.id.photo_pager)?.mode =
						Mode.LEFT_OVERLAY
				index--
			}
            view!!.findViewById<ParallaxViewPager>(R.id.photo_pager)?.setCurrentItem(index,true)
			// Reposts itself, so one post keeps the loop running until removeCallbacks.
			handler.postDelayed(this, interval)
		}
	}
	//endregion

	private val onRunnables = arrayListOf<OnRunnable>()

	private val pageListeners = arrayListOf<ViewPager.OnPageChangeListener>()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Saved state wins over arguments, and scroll settings are read from arguments only when
		// SCROLLABLE is present.
		if (savedInstanceState != null) {
			index = savedInstanceState.getInt(SAVED_INDEX)
			scrollable = savedInstanceState.getBoolean(SAVED_SCROLLABLE)
			interval = savedInstanceState.getLong(SAVED_INTERVAL)
		} else {
			if (arguments?.containsKey(PagerBuilder.SCROLLABLE) == true) {
				scrollable = arguments!!.getBoolean(PagerBuilder.SCROLLABLE)
				interval = arguments!!.getLong(PagerBuilder.INTERVAL)
			}
			if (arguments?.containsKey(PagerBuilder.INDEX) == true) {
				index = arguments!!.getInt(PagerBuilder.INDEX)
			}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
							  savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.custom_pager, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// The overlay must be attached before the counter, since the counter id is looked up
		// across the whole view, including the newly added overlay.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(SAVED_LAYOUT)) {
				attachLayout(SAVED_LAYOUT, savedInstanceState)
			}
			if (savedInstanceState.containsKey(SAVED_COUNTER_ID)) {
				attachCounter(SAVED_COUNTER_ID, savedInstanceState)
			}
		} else {
			if (arguments?.containsKey(PagerBuilder.LAYOUT_RES) == true) {
				attachLayout(PagerBuilder.LAYOUT_RES, arguments)
			}

			if (arguments?.containsKey(PagerBuilder.COUNTER_ID) == true) {
				attachCounter(PagerBuilder.COUNTER_ID, arguments)
			}
		}

		handleViews()

		// Queued work runs only after the views are attached, because preparePager writes to
		// attachedLayout and counterView.
		viewReady = true
		// The queue is not cleared, so when the view is recreated the same work runs again against
		// the new view.
		onRunnables.forEach {
			it.run()
		}
	}

	/**
	 * The steps run in order: counter and overlay first, then the adapter, then the listeners,
	 * which also set the adapter on the pager, and finally the scroller.
	 */
	private fun preparePager(ids: List<Int>, createFragment: (id: Int) -> Fragment) {
		preparePagerLayout(ids.size)
		adapter = ItemPagerAdapter(childFragmentManager, createFragment, ids,
				onItemClickWithId, onItemClick)
		preparePagerListener(ids.size)
		prepareScroller()
	}

	fun load(ids: List<Int>, createFragment: (id: Int) -> Fragment) {
		// An index past the last id is reset, so the counter never shows more than the size.
		if (ids.size <= index) {
			index = 0
		}

		postOnViewReady(object: OnRunnable {
			override fun run() {
				preparePager(ids, createFragment)
			}
		})
	}

	/**
	 * With index 2 and size 5 the counter reads "3/5", and an empty list hides it.
	 */
	protected open fun preparePagerLayout(size: Int) {
		attachedLayout?.visibility = View.VISIBLE
		counterView?.text = "${index + 1}/$size"
		if (size == 0) {
			counterView?.visibility = View.GONE
		}
	}

	protected fun preparePagerListener(size: Int) {
		view!!.findViewById<ParallaxViewPager>(R.id.photo_pager)
				?.setAdapter(adapter)

		val pager = view!!.findViewById<ParallaxViewPager>(R.id.photo_pager)
		// Drops the listeners from an earlier load so repeated loads don't stack duplicate
		// callbacks.
		pageListeners.forEach { pager?.removeOnPageChangeListener(it) }
		pageListeners.clear()

		(this.adapter as? ItemPagerAdapter)?.let {
			onItemScrolled?.let { callback ->
				view!!.findViewById<ParallaxViewPager>(R.id.photo_pager)
						?.addOnPageChangeListener(OnItemPageScrolled(it.ids, callback).also { l -> pageListeners.add(l) })
			}
		}

		view!!.findViewById<ParallaxViewPager>(R.id.photo_pager)
				?.addOnPageChangeListener(object: androidx.viewpager.widget.ViewPager.OnPageChangeListener {
			override fun onPageScrollStateChanged(state: Int) {}

			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
				// This fires throughout a swipe with the leftmost visible page, so the index and
				// counter follow the drag.
				index = position
				counterView?.text = "${index + 1}/$size"
			}

			override fun onPageSelected(position: Int) {}
		}.also { pageListeners.add(it) })
	}

	protected fun prepareScroller() {
        // Jumps to the stored index without animation before the smooth-scrolling scroller is
        // swapped in.
        view!!.findViewById<ParallaxViewPager>(R.id.photo_pager)?.setCurrentItem(index)
		scroller.isAccessible = true
		val interpolator = DecelerateInterpolator()
		val scroller = CustomScroller(context, interpolator)
		this.scroller.set(view!!.findViewById<ParallaxViewPager>(R.id.photo_pager), scroller)
	}

	override fun onResume() {
		super.onResume()
		if (scrollable) {
			// Removing first ensures that only one post is pending.
			handler.removeCallbacks(runnable)
			handler.postDelayed(runnable, interval)
		}
	}

	override fun onPause() {
		super.onPause()
		if (scrollable) {
			handler.removeCallbacks(runnable)
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		viewReady = false
	}

	protected open fun handleViews() {}

	fun postOnViewReady(onRunnable: OnRunnable) {
		if (!viewReady) {
			onRunnables.add(onRunnable)
		} else {
			// Once the view exists the work runs at once on the caller's thread.
			onRunnable.run()
		}
	}

	/**
	 * The interval defaults to 5000 ms.
	 */
	fun setScrollable(scrollable: Boolean, interval: Long = 5000L) {
		this.scrollable = scrollable
		this.interval = interval
		// Replaces any earlier post; posts only while resumed, otherwise onResume starts it.
		handler.removeCallbacks(runnable)
		if (scrollable && isResumed) {
			handler.postDelayed(runnable, interval)
		}
	}

	fun setCurrentItem(position: Int) {
		postOnViewReady(object: OnRunnable {
			override fun run() {
				// Negative or out-of-range positions are ignored, and with no adapter set the
				// count is 0, so nothing happens before load.
				if (position >= 0) {
					val pager = view!!.findViewById<ParallaxViewPager>(R.id.photo_pager)
					val adapter = pager?.adapter
					val count = if (pager != null && adapter != null) {
						adapter.count
					} else {
						0
					}
					if (position < count) {
						index = position
                        view!!.findViewById<ParallaxViewPager>(R.id.photo_pager)?.setCurrentItem(position)
					}
				}
			}
		})
	}

	fun setCurrentItemById(id: Int) {
		if (adapter != null && adapter is ItemPagerAdapter) {
			// An unknown id gives indexOf -1, which setCurrentItem ignores, and a duplicated id
			// selects its first position.
			setCurrentItem((adapter as ItemPagerAdapter).ids.indexOf(id))
		}
	}

	val size
		get() = adapter?.count?: 0

//region savedInstance
	private fun attachLayout(key: String, bundle: Bundle?) {
		// Stored for onSaveInstanceState; the overlay is hidden until preparePagerLayout shows it.
		layoutRes = bundle?.getInt(key) ?: 0
		val mainLayout: FrameLayout? = view?.findViewById<FrameLayout>(R.id.main_layout)
		val inflater = layoutInflater
		attachedLayout = inflater?.inflate(layoutRes!!, mainLayout, false)
		mainLayout?.addView(attachedLayout)

		attachedLayout?.visibility = View.GONE
	}

	private fun attachCounter(key: String, bundle: Bundle?) {
		counterId = bundle?.getInt(key) ?: 0
		counterView = view?.findViewById<TextView>(counterId!!)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// Layout and counter ids are written only if they were attached, and onViewCreated
		// restores them the same way.
		outState.putInt(SAVED_INDEX, index)
		if (layoutRes != null) {
			outState.putInt(SAVED_LAYOUT, layoutRes!!)
		}

		if (counterId != null) {
			outState.putInt(SAVED_COUNTER_ID, counterId!!)
		}

		outState.putBoolean(SAVED_SCROLLABLE, scrollable)
		outState.putLong(SAVED_INTERVAL, interval)
	}
	//endregion
}
