/*
 * Builds a ToPointZoom update for a fixed point, adding the zoom, tilt, bearing, animate and
 * dontZoomOut values from the base creator.
 */
package pl.norririo.map_engine.cameraUpdate

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

class ToPointUpdateCreator(
    val latLngAlt: LatLngAlt,
) : BaseZoomUpdateCreator() {
    override fun createPositionUpdate(): CameraPositionUpdate {
        // The arguments are positional, so animate goes third, after zoom, to match the
        // ToPointZoom constructor order.
        return CameraPositionUpdate.ToPointZoom(
            latLngAlt,
            zoom,
            animate,
            tilt,
            bearing,
            dontZoomOut,
        )
    }
}
