package pl.norririo.map_engine.cameraUpdate

/**
 * Null zoom, tilt or bearing leaves that attribute as it is.
 */
abstract class BaseZoomUpdateCreator : BaseUpdateCreator() {
    var zoom: Double? = null
    var tilt: Double? = null
    var bearing: Double? = null
    var dontZoomOut: Boolean = true
}
