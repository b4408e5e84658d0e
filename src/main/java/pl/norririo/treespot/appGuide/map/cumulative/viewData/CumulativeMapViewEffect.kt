/*
 * MoveToPosition asks the view to move the map camera by the given update.
 */
package pl.norririo.treespot.appGuide.map.cumulative.viewData

import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate

sealed class CumulativeMapViewEffect {

    class MoveToPosition(val cameraPositionUpdate: CameraPositionUpdate) : CumulativeMapViewEffect()
}
