/*
 * Keeps the bookkeeping shared by map backends. Each add call asks the subclass to draw a native
 * object, wraps the data in a library Polygon, Polyline or Marker, and stores the pair in a map
 * keyed by that wrapper. Removal looks up the wrapper, has the subclass erase the native object
 * and drops the entry. Subclasses report native clicks through the protected on...Clicked methods.
 * These map native objects back to wrappers by scanning the maps, then call per-shape listeners
 * before the single list-wide listener.
 */
package pl.norririo.map_engine.engine

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerCreateInfo
import pl.norririo.map_engine.marker.MarkerOptions
import pl.norririo.map_engine.polygon.Polygon
import pl.norririo.map_engine.polygon.PolygonOptions
import pl.norririo.map_engine.polyline.Polyline
import pl.norririo.map_engine.polyline.PolylineOptions

abstract class BaseMapEngine<T, PolygonType, PolylineType, MarkerType> : MapEngine<T> {

    /**
     * Global click handlers; setting one replaces the earlier one. While one is null, clicks still
     * reach the per-shape listeners but are not reported globally.
     */
    private var polygonsListener: ((List<Polygon>, LatLngAlt) -> Unit)? = null
    private var polylinesListener: ((List<Polyline>, LatLngAlt) -> Unit)? = null
    private var markerListener:  ((Marker) -> Unit)? = null

    /**
     * Wrapper-to-native maps, readable by subclasses. Reverse lookups from native to wrapper scan
     * the values one by one.
     */
    protected var polygons = HashMap<Polygon, PolygonType>()
    protected var polylines = HashMap<Polyline, PolylineType>()
    protected var markers = HashMap<Marker, MarkerType>()

    /**
     * At most one listener per wrapper, because a second add replaces the first. removePolygon and
     * removePolyline also drop these entries.
     */
    private var polygonListeners = HashMap<Polygon, () -> Unit>()
    private var polylineListeners = HashMap<Polyline, (LatLngAlt) -> Unit>()

    protected var onMapIdleListeners = mutableListOf<() -> Unit>()

    override fun addOnMapIdleListener(onMapIdleListener: () -> Unit) {
        onMapIdleListeners.add(onMapIdleListener)
    }

    override fun addPolygon(polygonOptions: PolygonOptions): Polygon {
        // Drawing comes before anything is recorded, so if drawPolygon throws, no entry is left
        // behind.
        val drawnPolygon = drawPolygon(polygonOptions)
        val returnedPolygon = Polygon(
            fillColor = polygonOptions.fillColor,
            strokeColor = polygonOptions.strokeColor,
            points = polygonOptions.points,
            baseMapEngine = this
        )

        polygons[returnedPolygon] = drawnPolygon
        return returnedPolygon
    }

    override fun addPolyline(polylineOptions: PolylineOptions): Polyline {
        val drawnPolyline = drawPolyline(polylineOptions)
        val returnedPolyline = Polyline(
            color = polylineOptions.color,
            width = polylineOptions.width,
            points = polylineOptions.points,
            baseMapEngine = this,
            tag = polylineOptions.tag
        )

        polylines[returnedPolyline] = drawnPolyline
        return returnedPolyline
    }

    override fun addMarker(markerOptions: MarkerOptions<T>): Marker {
        val drawnMarker = drawMarker(markerOptions)

        // The subclass builds the wrapper from the draw result, but only the result's marker
        // field, the native object, is stored as the map value.
        val returnedMarker = createEngineMarker(drawnMarker)

        markers[returnedMarker] = drawnMarker.marker

        return returnedMarker
    }

    override fun setOnPolygonsClickListener(listener: (List<Polygon>, LatLngAlt) -> Unit) {
        polygonsListener = listener
    }

    override fun setOnPolylinesClickListener(listener: (List<Polyline>, LatLngAlt) -> Unit) {
        polylinesListener = listener
    }

    override fun setOnMarkerClickListener(listener: (Marker) -> Unit) {
        markerListener = listener
    }

    override fun removeMarker(marker: Marker) {
        // An unknown marker is ignored here, while removePolygon and removePolyline throw instead.
        markers[marker]?.let {
            eraseMarker(it)
            markers.remove(marker)
        }
    }

    override fun removeAllMarkers() {
        markers.values.forEach {
            eraseMarker(it)
        }
        markers.clear()
    }

    override fun removePolygon(polygon: Polygon) {
        // An unregistered polygon throws IllegalArgumentException before anything is erased.
        val enginePolygon = polygons[polygon] ?: throw IllegalArgumentException()

        erasePolygon(enginePolygon)
        polygons.remove(polygon)

        // Dropping the listener keeps polygonListeners limited to polygons that still have a
        // native entry. getPolygon's !! relies on this during clicks.
        removeOnClickListener(polygon)
    }

    override fun removePolyline(polyline: Polyline) {
        val enginePolyline = polylines[polyline] ?: throw IllegalArgumentException()

        erasePolyline(enginePolyline)
        polylines.remove(polyline)

        removeOnClickListener(polyline)
    }

    override fun addOnPolygonListener(polygon: Polygon, listener: () -> Unit) {
        polygonListeners[polygon] = listener
    }

    override fun addOnPolylineListener(polyline: Polyline, listener: (LatLngAlt) -> Unit) {
        polylineListeners[polyline] = listener
    }

    override fun removeOnClickListener(polygon: Polygon) {
        polygonListeners.remove(polygon)
    }

    override fun removeOnClickListener(polyline: Polyline) {
        polylineListeners.remove(polyline)
    }

    protected fun onMarkerClicked(clickedMarker: MarkerType) {
        // The !! requires the clicked native marker to be in markers. A marker never added or
        // already removed throws NullPointerException even when no listener is set.
        val engineMarker = getEngineMarker(clickedMarker)!!
        markerListener?.invoke(engineMarker)
    }

    protected fun onPolygonsClicked(clickedPolygons: List<PolygonType>, point: LatLngAlt) {
        // Per-shape listeners fire first, for each registered polygon whose native object was
        // clicked. For example, if natives A and B are clicked and listeners exist for A and C,
        // only A's runs.
        val listeners = polygonListeners.filterKeys {
            val enginePolygon = getPolygon(it)
            clickedPolygons.contains(enginePolygon)
        }

        listeners.values.forEach {
            it.invoke()
        }

        // The global listener receives wrappers in click order, and untracked native shapes are
        // dropped. Clicking tracked A and untracked X passes just [wrapper A]. It is still called
        // when that list is empty.
        polygonsListener?.invoke(
            clickedPolygons.mapNotNull {
                getEnginePolygon(it)
            },
            point
        )
    }

    protected fun onPolylinesClicked(clickedPolylines: List<PolylineType>, point: LatLngAlt) {
        // Same order as for polygons, but each per-line listener also receives the click point.
        val listeners = polylineListeners.filterKeys {
            val enginePolyline = getPolyline(it)
            clickedPolylines.contains(enginePolyline)
        }

        listeners.values.forEach {
            it.invoke(point)
        }

        polylinesListener?.invoke(
            clickedPolylines.mapNotNull {
                getEnginePolyline(it)
            },
            point
        )
    }

    private fun getPolygon(polygon: Polygon): PolygonType {
        return polygons[polygon]!!
    }

    private fun getPolyline(polyline: Polyline): PolylineType {
        return polylines[polyline]!!
    }

    /**
     * Compares native values with == and returns the first matching key in iteration order, or
     * null when nothing matches.
     */
    private fun getEnginePolygon(polygon: PolygonType): Polygon? {
        polygons.forEach {
            if (it.value == polygon) {
                return it.key
            }
        }
        return null
    }

    private fun getEnginePolyline(polyline: PolylineType): Polyline? {
        polylines.forEach {
            if (it.value == polyline) {
                return it.key
            }
        }
        return null
    }

    private fun getEngineMarker(clickedMarker: MarkerType): Marker? {
        // Builds a filtered copy of every matching entry, then takes its first key, or null when
        // none match.
        return markers.filterValues {
            it == clickedMarker
        }.keys.firstOrNull()
    }

    /**
     * Backend hooks: the draw methods create native objects and the erase methods remove them. The
     * base class only erases objects that it got from draw and still holds.
     */
    protected abstract fun drawMarker(markerOptions: MarkerOptions<T>): MarkerCreateInfo<MarkerType>
    protected abstract fun createEngineMarker(markerInfo: MarkerCreateInfo<MarkerType>): Marker
    protected abstract fun eraseMarker(marker: MarkerType)
    protected abstract fun drawPolygon(polygonOptions: PolygonOptions): PolygonType
    protected abstract fun erasePolygon(polygon: PolygonType)
    protected abstract fun drawPolyline(polylineOptions: PolylineOptions): PolylineType
    protected abstract fun erasePolyline(polyline: PolylineType)

}
