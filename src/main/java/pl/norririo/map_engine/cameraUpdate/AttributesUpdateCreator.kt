/*
 * Builds a WithAttributes update from the zoom, tilt, bearing, animate and dontZoomOut values held
 * by the inherited creator state.
 */
package pl.norririo.map_engine.cameraUpdate

class AttributesUpdateCreator : BaseZoomUpdateCreator() {
    override fun createPositionUpdate(): CameraPositionUpdate {
        return CameraPositionUpdate.WithAttributes(
            animate,
            zoom,
            tilt,
            bearing,
            dontZoomOut,
        )
    }

}
