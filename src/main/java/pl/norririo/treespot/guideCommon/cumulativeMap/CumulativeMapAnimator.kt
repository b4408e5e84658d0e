/*
 * Hooks called as map segments or POIs load and when the map starts, each returning a
 * CameraPositionUpdate or null.
 */
package pl.norririo.treespot.guideCommon.cumulativeMap

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

interface CumulativeMapAnimator {
    fun onSegmentsLoaded(segments: List<MapSegment>): CameraPositionUpdate?
    fun onPoisLoaded(pois: List<LatLngAlt>): CameraPositionUpdate?
    fun onMapStarted(): CameraPositionUpdate?
}
