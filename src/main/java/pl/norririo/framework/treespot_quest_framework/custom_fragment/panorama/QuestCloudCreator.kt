/*
 * Builds the view drawn for a panorama marker: a cloud inflated from a layout and sized as a share
 * of the panorama view's current size, using the target size and photo height passed in. Clicking
 * the cloud calls the supplied callback. Each cloud is also stored in the base creator's map,
 * keyed by marker id, and in its cloud list.
 */
package pl.norririo.framework.treespot_quest_framework.custom_fragment.panorama

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.library.panorama_view.PanoramaView
import pl.norririo.library.panorama_view.model.raw.RawMarker
import pl.norririo.library.panorama_view.viewer.cloudCreator.BaseCloudCreator

class QuestCloudCreator(
    private val context: Context,
    private val panoramaView: PanoramaView,
    val height: Float,
    val width: Float,
    private val photoHeight: Float,
    private val onCloudClick: () -> Unit,
) : BaseCloudCreator(context) {

    override fun createCloud(rawMarker: RawMarker): View {
        val cloudView = LayoutInflater.from(context).inflate(R.layout.custom_cloud, null)
        // Both sizes are divided by a quarter of the photo height. For example, with photoHeight
        // 2000, height 500 and width 250, the divisor is 500, so the cloud is as tall as the
        // panorama view and half as wide.
        val aspectRatio = photoHeight / 4f
        val normalizedHeight = height / aspectRatio
        val normalizedWidth = width / aspectRatio

        // The size is read when the cloud is created, so a view that has not been laid out yet
        // gives 0 and the cloud is 0 in size.
        val panoramaHeight = panoramaView.height
        val panoramaWidth = panoramaView.width

        val customParams = FrameLayout.LayoutParams((panoramaWidth * normalizedWidth).toInt(),
                (panoramaHeight * normalizedHeight).toInt())
        cloudView.apply {
            layoutParams = customParams
            setOnClickListener { onCloudClick() }
        }
        // Entries share the marker id as key, so a second cloud for the same id replaces the first
        // in the map but is still added to the list.
        viewHashMap[rawMarker.id] = cloudView
        viewClouds.add(cloudView)

        return cloudView
    }
}
