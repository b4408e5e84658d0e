/*
 * Shows a list of photos either as a single Ken Burns parallax image or as a swipeable pager of
 * ImageFragment pages, with a placeholder image when the list is empty. Settings come from the
 * fragment arguments on first creation and from the saved state afterwards, while the photo list
 * itself is kept in SaveCache across recreation. Each public load variant replaces or extends the
 * shared files list and then calls the private load, which clamps the index and hands preparePager
 * to postOnViewReady. preparePager sizes the layout through preparePagerLayout, which also sets
 * the photosSize that the adapter's getCount returns, and then picks the parallax or the pager
 * path.
 */
package pl.norririo.library.photopager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.photopager.model.SaveCache
import pl.norririo.library.photopager.parallax_library.KenBurnsView
import pl.norririo.library.photopager.parallax_library.RandomTransitionGenerator

/**
 * A pager fragment showing photos; a single photo is shown with a parallax effect
 * unless parallax is disabled. Build instances with [PagerBuilder].
 */
class PhotoPager : ItemPager() {

    /**
     * The list every load variant writes into; preparePager receives this same list, so the
     * adapter indexes it by page position.
     */
    private var files: MutableList<Photo> = mutableListOf()
    /**
     * Set only in preparePagerLayout and returned by the adapter as its page count.
     */
    internal var photosSize = 0
    /**
     * Null means no placeholder was configured; then neither the no_photo view nor the pages
     * receive one.
     */
    internal var placeHolderRes: Int? = null
    internal var scaleType = ScaleType.CENTER_CROP
    internal var zoomEnabled = false
    /**
     * Passed to RandomTransitionGenerator as the transition duration; 10000 stays in effect when
     * the arguments carry no value.
     */
    private var parallaxDuration = 10000L
    private var parallaxDisabled = false

    companion object {

        private val TAG = PhotoPager::class.java.simpleName

        private val SAVED_SCALE_TYPE = "${TAG}SAVED_SCALE_TYPE"

        private val SAVED_PLACEHOLDER = "${TAG}SAVED_PLACEHOLDER"

        private val SAVED_ZOOM_ENABLED = "${TAG}SAVED_ZOOM_ENABLED"

        private val SAVED_PARALLAX_DURATION = "${TAG}SAVED_PARALLAX_DURATION"

        private val SAVED_PARALLAX_DISABLED = "${TAG}SAVED_PARALLAX_DISABLED"
    }

    /**
     * Saved state takes precedence over arguments: after recreation the arguments are not read,
     * and the photos come from SaveCache, which onSaveInstanceState fills.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            files = SaveCache.getFromCache().toMutableList()

            // Checked because the key is written only when a placeholder was set; getInt alone
            // would return 0 for a missing key.
            if (savedInstanceState.containsKey(SAVED_PLACEHOLDER))
                placeHolderRes = savedInstanceState.getInt(SAVED_PLACEHOLDER)

            scaleType = savedInstanceState.getSerializable(SAVED_SCALE_TYPE) as ScaleType

            zoomEnabled = savedInstanceState.getBoolean(SAVED_ZOOM_ENABLED)

            parallaxDuration = savedInstanceState.getLong(SAVED_PARALLAX_DURATION)

            parallaxDisabled = savedInstanceState.getBoolean(SAVED_PARALLAX_DISABLED)

        } else {
            arguments?.let {
                if (it.containsKey(PagerBuilder.PLACEHOLDER))
                    placeHolderRes = it.getInt(PagerBuilder.PLACEHOLDER)

                if (it.containsKey(PagerBuilder.SCALE_TYPE))
                    // A null stored value falls back to CENTER_CROP.
                    scaleType = it.getSerializable(PagerBuilder.SCALE_TYPE) as ScaleType? ?: ScaleType.CENTER_CROP

                if (it.containsKey(PagerBuilder.ZOOM_ENABLED))
                    zoomEnabled = it.getBoolean(PagerBuilder.ZOOM_ENABLED)

                if (it.containsKey(PagerBuilder.PARALLAX_DURATION))
                    parallaxDuration = it.getLong(PagerBuilder.PARALLAX_DURATION)

                if (it.containsKey(PagerBuilder.PARALLAX_DISABLED))
                    parallaxDisabled = it.getBoolean(PagerBuilder.PARALLAX_DISABLED)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.photo_pager, container, false)
    }

    /**
     * Applies the configured placeholder to the no_photo image after the superclass has handled
     * its views.
     */
    override fun handleViews() {
        super.handleViews()

        if (placeHolderRes != null) {
            view!!.findViewById<ImageView>(R.id.no_photo).setImageDrawable(ContextCompat.getDrawable(context!!, placeHolderRes!!))
        }
    }

    /**
     * Loads only the first photo into the KenBurnsView and reports clicks as position 0, matching
     * the position-based onItemClick used by the pager pages.
     */
    private fun prepareOnePhotoParallax(files: List<Photo>) {
        prepareParallaxTransition()

        files[0].load(context!!).loadInto(view!!.findViewById(R.id.parallax_image) as ImageView)

        view!!.findViewById<KenBurnsView>(R.id.parallax_image).setOnClickListener {
            onItemClick?.invoke(0)
        }
    }

    private fun prepareParallaxTransition() {
        val transGen = RandomTransitionGenerator(parallaxDuration, AccelerateDecelerateInterpolator())
        view!!.findViewById<KenBurnsView>(R.id.parallax_image).setTransitionGenerator(transGen)
    }

    /**
     * Pages are created on demand; each ImageFragment receives its photo by position, plus the
     * scaleType and zoomEnabled current at that moment.
     */
    private fun preparePhotosPager(files: List<Photo>) {
        adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                val fragment = ImageFragment.newInstance(position, files[position], scaleType, zoomEnabled)

                // The click listener is attached at ON_START because the fragment's view has been
                // created by then; it reports the page position captured in getItem.
                fragment.lifecycle.addObserver(object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_START)
                    fun onCreated() {
                        fragment.view!!.setOnClickListener {
                            onItemClick?.invoke(position)
                        }
                    }
                })

                placeHolderRes?.let {
                    fragment.setPlaceholder(it)
                }

                return fragment
            }

            // Returns photosSize rather than files.size, so the count reflects the size given to
            // the last preparePagerLayout call.
            override fun getCount(): Int {
                return photosSize
            }
        }


        preparePagerListener(files.size)

        prepareScroller()
    }

    /**
     * Exactly one photo with parallax enabled takes the KenBurnsView path; zero photos, two or
     * more, or one photo with parallax disabled go through the adapter. E.g. one photo with
     * parallaxDisabled true gives a pager with a single page.
     */
    private fun preparePager(files: List<Photo>) {
        preparePagerLayout(files.size)

        if (files.size == 1 && !parallaxDisabled) {
            prepareOnePhotoParallax(files)
        } else {
            preparePhotosPager(files)
        }
    }

    override fun preparePagerLayout(size: Int) {
        super.preparePagerLayout(size)

        photosSize = size

        // With zero photos the placeholder shows and the parallax view is hidden; any other size
        // hides the placeholder.
        if (photosSize == 0) {
            view!!.findViewById<ImageView>(R.id.no_photo).visibility = View.VISIBLE
            view!!.findViewById<KenBurnsView>(R.id.parallax_image).visibility = View.GONE
        } else view!!.findViewById<ImageView>(R.id.no_photo).visibility = View.GONE

        // For one photo the counter is hidden, and the parallax view is made visible only when
        // parallax is enabled; otherwise its visibility is left unchanged.
        if (photosSize == 1) {
            view!!.findViewById<ImageView>(R.id.no_photo).visibility = View.GONE
            if (!parallaxDisabled)
                view!!.findViewById<KenBurnsView>(R.id.parallax_image).visibility = View.VISIBLE
            counterView?.visibility = View.GONE
        }
    }

    /**
     * Null input clears the list and loads an empty pager, which shows the no_photo view.
     */
    fun load(urls: Array<String>?) {
        files.clear()
        files.addAll(urls?.map { Photo.Url(it) } ?: listOf())
        load()
    }

    fun load(res: IntArray?) {
        files.clear()
        files.addAll(res?.map { Photo.Resource(it) } ?: listOf())
        load()
    }

    fun load(photos: List<Photo>) {
        this.files.clear()
        this.files.addAll(photos)
        load()
    }

    /**
     * Appends without clearing and then rebuilds from the whole list, so growing from one photo to
     * two takes the pager path instead of parallax.
     */
    fun addToList(photos: List<Photo>) {
        this.files.addAll(photos)
        load()
    }

    private fun load() {
        // Resets index when it is past the last file; with 3 files, index 3 or more resets to 0.
        if (files.size <= index)
            index = 0

        // preparePager is handed to postOnViewReady rather than called directly because it looks
        // up views through view!!.
        postOnViewReady(object : OnRunnable {
            override fun run() {
                preparePager(files)
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The photo list goes to SaveCache instead of the Bundle; onCreate reads it back only when
        // a saved state exists.
        SaveCache.putToCache(files)

        placeHolderRes?.let {
            outState.putInt(SAVED_PLACEHOLDER, it)
        }

        outState.putSerializable(SAVED_SCALE_TYPE, scaleType)

        outState.putBoolean(SAVED_ZOOM_ENABLED, zoomEnabled)

        outState.putLong(SAVED_PARALLAX_DURATION, parallaxDuration)

        outState.putBoolean(SAVED_PARALLAX_DISABLED, parallaxDisabled)
    }

}
