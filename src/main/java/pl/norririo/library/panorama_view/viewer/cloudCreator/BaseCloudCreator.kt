/*
 * Creates a name label for each marker and keeps it both by marker id and in a list.
 * checkIfContains later walks that list and hides each label whose anchor has left its parent.
 */
package pl.norririo.library.panorama_view.viewer.cloudCreator

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import pl.norririo.library.panorama_view.R
import pl.norririo.library.panorama_view.model.raw.RawMarker

/**
 * Default clouds: a label with the marker's name.
 */
open class BaseCloudCreator(private val context: Context) : CloudCreator {

    override val viewHashMap = HashMap<String, View>()
    protected val viewClouds = mutableListOf<View>()
    override var scale = 1f

    override fun createCloud(rawMarker: RawMarker): View {
        val cloudView = LayoutInflater.from(context).inflate(R.layout.panorama_cloud, null)
        cloudView.findViewById<TextView>(R.id.name).text = rawMarker.name
        // A repeated id replaces the map entry, but the list keeps both views.
        viewHashMap[rawMarker.id] = cloudView
        viewClouds.add(cloudView)
        return cloudView
    }

    override fun checkIfContains() {
        viewClouds.forEach { view ->
            val parent = view.parent as? View ?: return@forEach
            // The renderer moves a cloud whose marker is behind the camera outside its parent.
            val x = view.translationX + view.width / 2f
            val y = view.translationY + view.height
            // The anchor is the view's bottom centre: a width of 100 and translationX -60 give x
            // -10, so the cloud is hidden.
            val inside = x >= 0 && x <= parent.width && y >= 0 && y <= parent.height
            view.visibility = if (inside) View.VISIBLE else View.INVISIBLE
        }
    }
}
