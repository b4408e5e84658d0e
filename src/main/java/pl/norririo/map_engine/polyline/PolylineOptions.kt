package pl.norririo.map_engine.polyline

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

class PolylineOptions {
    var color: Int = 0
    var width: Float = 0f
    var points: List<LatLngAlt> = emptyList()
    var tag: Any? = null
}
