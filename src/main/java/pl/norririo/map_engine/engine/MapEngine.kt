/*
 * Declares the contract a map backend implements. Markers, polygons and polylines are added from
 * option objects and returned as wrappers, which later calls take to remove them or attach
 * listeners. The same interface also covers tiles, camera, visible bounds and gesture controls. T
 * only parameterises MarkerOptions.
 */
package pl.norririo.map_engine.engine

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.latlngalt.latLngAlt.bounds.MapBounds
import pl.norririo.map_engine.cameraUpdate.CameraPosition
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.listeners.MoveGestureListener
import pl.norririo.map_engine.listeners.RotateGestureListener
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerOptions
import pl.norririo.map_engine.polygon.Polygon
import pl.norririo.map_engine.polygon.PolygonOptions
import pl.norririo.map_engine.polyline.Polyline
import pl.norririo.map_engine.polyline.PolylineOptions
import pl.norririo.map_engine.tile.MapTile

interface MapEngine<T> {
    //marker
    fun addMarker(markerOptions: MarkerOptions<T>): Marker

    /**
     * There is one global handler; BaseMapEngine replaces any earlier one.
     */
    fun setOnMarkerClickListener(listener: (Marker) -> Unit)

    fun removeMarker(marker: Marker)

    fun removeAllMarkers()

    // polygon
    fun addPolygon(polygonOptions: PolygonOptions): Polygon

    fun setOnPolygonsClickListener(listener: (List<Polygon>, LatLngAlt) -> Unit)

    fun removePolygon(polygon: Polygon)

    /**
     * Attaches a listener to a single polygon, separate from the global one above. BaseMapEngine
     * keeps one per polygon and calls it before the global listener.
     */
    fun addOnPolygonListener(polygon: Polygon, listener: () -> Unit)

    /**
     * The two removeOnClickListener overloads share a name and are chosen by argument type, so
     * passing a Polyline reaches the other one.
     */
    fun removeOnClickListener(polygon: Polygon)

    // polyline
    fun addPolyline(polylineOptions: PolylineOptions): Polyline

    fun setOnPolylinesClickListener(listener: (List<Polyline>, LatLngAlt) -> Unit)
    fun addOnPolylineListener(polyline: Polyline, listener: (LatLngAlt) -> Unit)

    fun removePolyline(polyline: Polyline)

    fun removeOnClickListener(polyline: Polyline)

    // user location
    fun showUserLocationMarker(markerColor: Int? = null, circleColor: Int? = null)

    // tile
    fun addTile(mapTile: MapTile, atIndex: Int = -1)

    fun removeTile(mapTile: MapTile)

    // camera
    fun updateCamera(cameraPositionUpdate: CameraPositionUpdate)

    fun getCameraPosition(): CameraPosition

    // map
    fun getVisibleBounds(): MapBounds

    /**
     * Unlike the other listeners here, this lambda returns a Boolean; what that value means is
     * left to each implementation.
     */
    fun addOnMapClickListener(onMapClickListener: (LatLngAlt) -> Boolean)

    fun addOnMapIdleListener(onMapIdleListener: () -> Unit)

    // interaction
    fun setScrollGesturesEnabled(enabled: Boolean)

    fun setZoomGesturesEnabled(enabled: Boolean)

    fun setRotateGesturesEnabled(enabled: Boolean)

    fun setTiltGesturesEnabled(enabled: Boolean)

    /**
     * Takes a full listener object; the extension in MapEngineExtensions accepts separate lambdas
     * instead.
     */
    fun addOnMoveGestureListener(onMoveGestureListener: MoveGestureListener)

    fun addOnRotateGestureListener(onRotateGestureListener: RotateGestureListener)
}
