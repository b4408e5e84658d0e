package pl.norririo.library.panorama_view.viewer.cloudCreator

import android.view.View
import pl.norririo.library.panorama_view.model.raw.RawMarker

/**
 * Makes the marker views ("clouds") shown over the panorama and keeps them by marker id.
 */
interface CloudCreator {
    /**
     * Clouds by marker id, filled by createCloud.
     */
    val viewHashMap: HashMap<String, View>
    /** Current zoom of the panorama, as the renderer last reported it. */
    var scale: Float
    /**
     * Also registers the view, so each marker should get one call.
     */
    fun createCloud(rawMarker: RawMarker): View
    /** Shows the clouds whose anchor lies inside their parent, hides the others. */
    fun checkIfContains()
}
