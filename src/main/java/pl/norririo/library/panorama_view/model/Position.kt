package pl.norririo.library.panorama_view.model

/**
 * A point in the panorama mesh's space; z is the sphere's vertical axis.
 */
data class Position(val x: Double, val y: Double, val z: Double)
