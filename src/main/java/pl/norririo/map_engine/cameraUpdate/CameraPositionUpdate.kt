/*
 * Describes camera moves as a sealed set of request types, so a when over them can be exhaustive.
 * Each request carries its own target data plus the shared animate flag, which defaults to false.
 */
package pl.norririo.map_engine.cameraUpdate

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.latlngalt.latLngAlt.bounds.MapBounds

sealed class CameraPositionUpdate(
    val animate: Boolean
) {

    /**
     * Targets a single point. Zoom, tilt and bearing default to null, and dontZoomOut defaults to
     * true.
     */
    class ToPointZoom(
        val latLngAlt: LatLngAlt,
        val zoom: Double? = null,
        animate: Boolean = false,
        val tilt: Double? = null,
        val bearing: Double? = null,
        val dontZoomOut: Boolean = true,
    ) : CameraPositionUpdate(animate)

    /**
     * Carries only zoom, tilt, bearing and dontZoomOut, with no target point.
     */
    class WithAttributes(
        animate: Boolean = false,
        val zoom: Double? = null,
        val tilt: Double? = null,
        val bearing: Double? = null,
        val dontZoomOut: Boolean = true,
    ) : CameraPositionUpdate(animate)

    class ToPoint(
        val latLngAlt: LatLngAlt,
        animate: Boolean = false,
    ) : CameraPositionUpdate(animate)

    /**
     * Fits the camera to several points with one padding value applied to every side.
     */
    class ToPointList(
        val points: List<LatLngAlt>,
        val padding: Int = 0,
        animate: Boolean = false,
    ) : CameraPositionUpdate(animate) {
        /**
         * Computed on first access and then cached. The !! throws if MapBounds.from returns null
         * for these points.
         */
        val bounds: MapBounds by lazy {
            MapBounds.from(points)!!
        }
    }

    /**
     * Same fit as ToPointList, but each side gets its own padding.
     */
    class ToPointListCustomPadding(
        val points: List<LatLngAlt>,
        val paddingLeft: Int = 0,
        val paddingTop: Int = 0,
        val paddingRight: Int = 0,
        val paddingBottom: Int = 0,
        animate: Boolean = false,
    ) : CameraPositionUpdate(animate) {
        val bounds: MapBounds by lazy {
            MapBounds.from(points)!!
        }
    }

}
