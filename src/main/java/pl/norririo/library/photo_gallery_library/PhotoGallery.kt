/*
 * Hosts a swipeable photo pager whose photo list and current position live in a view model scoped
 * to the host activity. Photos passed to load are queued until onViewCreated has run, then set on
 * the view model's items. The observer rebuilds the pager adapter for each new list and jumps to
 * the stored position, clamped to the last index. The position comes from the builder's arguments
 * on a fresh start and from the pager when state is saved.
 */
package pl.norririo.library.photo_gallery_library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

class PhotoGallery : Fragment() {

    /**
     * Loads that arrive before onViewCreated; postOnViewReady fills this list and onViewCreated
     * drains it.
     */
    private val onRunnables = ArrayList<OnRunnable>()
    private var viewReady = false
    private var adapter: PhotoGalleryAdapter? = null
    /**
     * Shared with the activity; reading this before the fragment is attached throws because of
     * activity!!.
     */
    val galleryViewModel by lazy {
        ViewModelProviders.of(activity!!).get(PhotoGalleryViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.photo_gallery_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After recreation the view model still holds the index saved in onSaveInstanceState, so
        // the arguments must not overwrite it; a missing argument gives 0.
        if (savedInstanceState == null) {
            galleryViewModel.index = arguments?.getInt(PhotoGalleryBuilder.INDEX) ?: 0
        }
        viewReady = true

        // Each non-null list replaces the adapter; null values are ignored.
        galleryViewModel.items.observe(this, Observer {
            it?.let { preparePager(it) }
        })

        viewReady = true
        // Queued loads run in arrival order once the view exists, then the list is cleared.
        onRunnables.forEach { it.run() }
        onRunnables.clear()
    }

    private fun preparePager(items: List<PhotoItem>) {
        adapter = PhotoGalleryAdapter(childFragmentManager, items)
        view!!.findViewById<ExtendedViewPager>(R.id.view_pager).adapter = adapter
        view!!.findViewById<ExtendedViewPager>(R.id.view_pager).currentItem = validateCurrentPosition(items.size, galleryViewModel.index)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the visible page so the next preparePager restores it.
        view?.findViewById<ExtendedViewPager>(R.id.view_pager)?.let { galleryViewModel.index = it.currentItem }
    }

    /**
     * May be called before the fragment is shown; setting items then reaches preparePager through
     * the observer.
     */
    fun load(photos: List<PhotoItem>) = postOnViewReady(object : OnRunnable {
        override fun run() {
            galleryViewModel.items.value = if (photos.size < galleryViewModel.index && galleryViewModel.index == 0) {
                galleryViewModel.index = 0
                photos
            } else photos
        }
    })

    private fun postOnViewReady(onRunnable: OnRunnable) {
        if (!viewReady) onRunnables.add(onRunnable)
        else onRunnable.run()
    }

    interface OnRunnable {
        fun run()
    }

    /**
     * Caps at the last index: with 5 items, position 7 gives 4 and position 2 stays 2.
     */
    private fun validateCurrentPosition(itemsSize: Int, position: Int): Int {
        return if (position <= itemsSize - 1) position else itemsSize - 1
    }


}
