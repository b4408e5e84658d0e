/*
 * Parcelable policies that turn loaded map data into a camera update. Each variant keeps its own
 * padding and animate flag. ToTripsAndPlaces and ToTrips flatten the points of every segment into
 * one list. ToPlaces either frames a list of points or centres on a single point at its stored
 * zoom. Every point list goes through createFromPoints, which builds a ToPointList update.
 */
package pl.norririo.treespot.guideCommon.cumulativeMap

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

sealed class CumulativeMapAnimatePolicy: Parcelable {
    @Parcelize
    data class ToTripsAndPlaces(
        val padding: Int,
        val animate: Boolean
    ): CumulativeMapAnimatePolicy() {
        fun createCameraUpdate(
            segments: List<MapSegment>,
            pois: List<LatLngAlt>
        ): CameraPositionUpdate {
            // Segment points come first and the POIs follow, all framed together with the same
            // padding.
            return createFromPoints(segments.map { it.points }.flatten() + pois, padding, animate)
        }
    }

    @Parcelize
    data class ToTrips(
        val padding: Int,
        val animate: Boolean
    ): CumulativeMapAnimatePolicy(){
        fun createCameraUpdate(
            segments: List<MapSegment>
        ): CameraPositionUpdate {
            return createFromPoints(segments.map { it.points }.flatten(), padding,animate)
        }
    }

    @Parcelize
    data class ToPlaces(
        val padding: Int,
        val zoom: Double,
        val animate: Boolean
    ): CumulativeMapAnimatePolicy() {
        fun createCameraUpdate(
            pois: List<LatLngAlt>
        ): CameraPositionUpdate {
            return createFromPoints(pois, padding, animate)
        }

        fun createCameraUpdate(
            poi: LatLngAlt
        ): CameraPositionUpdate {
            // A single point ignores padding; the camera goes to it at the fixed zoom instead.
            return CameraPositionUpdate.ToPointZoom(poi,zoom, animate)
        }
    }

    /**
     * Shared by all variants, so every point-list update is built the same way.
     */
    protected fun createFromPoints(
        points: List<LatLngAlt>,
        padding: Int,
        animate: Boolean
    ): CameraPositionUpdate {
        return CameraPositionUpdate.ToPointList(
            points = points,
            padding = padding,
            animate = animate
        )
    }
}
