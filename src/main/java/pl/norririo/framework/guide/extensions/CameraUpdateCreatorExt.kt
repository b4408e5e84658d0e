/*
 * Builds a SafeCameraUpdate that frames map segments or items by putting their points into a
 * LatLngBounds.Builder and passing the builder with a margin to getCameraUpdate.
 */
package pl.norririo.framework.guide.extensions

import com.google.android.gms.maps.model.LatLngBounds

import library.admistad.pl.map_library.CameraUpdate.CameraUpdateCreator
import library.admistad.pl.map_library.CameraUpdate.SafeCameraUpdate

import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.latlngalt.latLngAlt.bounds.MapBounds
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLng
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

fun CameraUpdateCreator.getCameraUpdateFromSegments(margin: Int, segments: List<MapSegment>): SafeCameraUpdate {
    val b = LatLngBounds.Builder()
    val allPoints = mutableListOf<LatLngAlt>()
    segments.forEach { set -> allPoints.addAll(set.points) }

    // When an extremum is found, every segment includes the same north-east and south-west
    // corners, which bound all points. A missing corner falls back to that segment's first or last
    // point.
    val extremum = MapBounds.from(allPoints)

    segments.forEach { set ->
        b.include(extremum?.northEastLatLngAlt?.toLatLng() ?: set.firstPoint.toLatLng())
        b.include(extremum?.southWestLatLngAlt?.toLatLng() ?: set.lastPoint.toLatLng())
    }


    return getCameraUpdate(
        margin = margin,
        builder = b,
    )
}
fun CameraUpdateCreator.getCameraUpdateFromItems(margin: Int, items: List<AbstractSimpleItem>): SafeCameraUpdate {
    val b = LatLngBounds.Builder()

    // Includes every item's position, so the bounds span all items given.
    items.forEach { b.include(it.position) }

    return getCameraUpdate(margin,b)
}
