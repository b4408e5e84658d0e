/*
 * Cuts the task photo into a 3×3 grid of tiles and shows them shuffled in a draggable grid. Each
 * tile's tag holds its original position. After every rearrangement the tags are checked for
 * ascending order; once they are in order, the grid is disabled and puzzleCallback gets true. The
 * title is filled in once the view state is restored. The tiles are recycled when the view is
 * destroyed.
 */
package pl.norririo.framework.treespot_quest_framework.custom_fragment.puzzle

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import kotlin.Unit
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.extensions.getQuestTask
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings

class PuzzleFragment: ArgumentProcessorFragment() {

    /**
     * The layout is inflated directly in onCreateView instead.
     */
    override val layoutId: Int = -1

    private var gridView: QuestDraggableGridView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_puzzle_task, container, false)
        val options = BitmapFactory.Options()
        val task = arguments?.getQuestTask()
        val photoFile = task?.let { AbstractQuestSettings.getTaskMediaFile(it) } ?: ""
        val bitmap = BitmapFactory.decodeFile(TreespotApplication.fileSettings.getFileProvider(FileType.QUEST)
                .get(photoFile).let {
                    it?.absolutePath
                }, options)
        // If decoding gives no bitmap (no task, no file, or an unreadable file), the inflated view
        // is returned with an empty grid and no listener.
        bitmap?.run{
            gridView = view.findViewById(R.id.grid_view)
            bitmaps.addAll(createBitmaps(this))
            val views = ArrayList<ImageView>(9)
            for (i in bitmaps.indices) {
                val imageView = ImageView(context)
                imageView.setImageBitmap(bitmaps[i])
                imageView.adjustViewBounds = true
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                // The tag is the tile's row-major index from createBitmaps (row × 3 + column), so
                // the solved order is 0 to 8.
                imageView.tag = i
                views.add(imageView)
            }
            views.shuffle()

            for (imageView in views) {
                gridView?.addView(imageView)
            }
            gridView?.onRearrangeListener = object : OnRearrangeListener {
                override fun onRearrange(views: List<View>) {
                    val indexSequence = ArrayList<Int>(9)
                    for (index in views) indexSequence.add(index.tag as Int)
                    // The tags are read in the order the grid reports, so a solved grid gives
                    // [0,1,…,8] and any swap, such as [1,0,2,…], fails.
                    if (isSorted(indexSequence)){
                        gridView?.isEnabled = false
                        puzzleCallback?.invoke(true)
                    }
                }
            }
        }
        return view
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        arguments?.getQuestTask()?.let {
            requireView().findViewById<TextView>(R.id.title).text = it.text
        }
        val location = IntArray(2)
        gridView?.getLocationOnScreen(location)
    }

    var puzzleCallback: ((Boolean)->Unit)? = null

    private var bitmaps: MutableList<Bitmap> = ArrayList()

    override fun onDestroyView() {
        // Only the tiles are held in bitmaps; the full decoded photo is not kept there.
        for (bitmap in bitmaps) {
            bitmap.recycle()
        }
        bitmaps.clear()
        super.onDestroyView()
    }

    /**
     * Returns nine tiles in row-major order, each a third of the source's width and height. With
     * integer division, a 100×90 photo gives tiles of 33×30 starting at x = 0, 33 and 66, and the
     * last pixel column is left out.
     */
    private fun createBitmaps(source: Bitmap): List<Bitmap> {
        val bitmaps = ArrayList<Bitmap>()
        val width = source.width
        val height = source.height
        val size = 3
        for (y in 0..2) {
            for (x in 0..2) {
                val bitmap = Bitmap.createBitmap(source, width * x / size,
                    height * y / size, width / size, height / size)
                bitmaps.add(bitmap)
            }
        }
        return bitmaps
    }

    /**
     * Returns true for an empty or single-element sequence. Equal neighbours count as ordered, so
     * it checks for non-decreasing order.
     */
    private fun <T : Comparable<T>> isSorted(iterable: Iterable<T>): Boolean {
        val iterator = iterable.iterator()
        if (!iterator.hasNext()) return true
        var last = iterator.next()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (last > next) return false
            last = next
        }
        return true
    }
}
