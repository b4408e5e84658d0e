/*
 * Builds a ToPointList update from a collection of points, using a single padding value and the
 * animate flag.
 */
package pl.norririo.map_engine.cameraUpdate

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

class ToPointsUpdateCreator(
    val latLngs: Collection<LatLngAlt>,
) : BaseUpdateCreator() {

    /**
     * Applied equally to all sides; stays 0 unless the caller sets it.
     */
    var padding: Int = 0

    override fun createPositionUpdate(): CameraPositionUpdate {
        return CameraPositionUpdate.ToPointList(
            latLngs.toList(),
            padding,
            animate,
        )
    }
}
