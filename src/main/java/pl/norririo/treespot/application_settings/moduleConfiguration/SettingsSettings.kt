/*
 * Holds defaults for offline map downloads: a southwest-to-northeast bounding box and a zoom range
 * of 7 to 14, writable only inside this object.
 */
package pl.norririo.treespot.application_settings.moduleConfiguration

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

object SettingsSettings {

    val offlineMapsBounds = LatLngBounds(
        LatLng(50.0116, 19.8564),
        LatLng(50.1046, 20.0828)
    )

    var minOfflineMapsZoom = 7
        private set

    var maxOfflineMapsZoom = 14
        private set
}
