/*
 * Value type for a camera state that holds coordinates, zoom and bearing and is compared by value.
 */
package pl.norririo.map_engine.cameraUpdate

data class CameraPosition(
    val latitude: Double,
    val longitude: Double,
    val zoom: Double,
    val bearing: Double
)
