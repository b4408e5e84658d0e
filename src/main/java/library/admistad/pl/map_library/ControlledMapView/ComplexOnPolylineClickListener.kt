/*
 * Hit-tests a tap against item-tagged polylines using the inherited tolerance. It then computes
 * the clicked point on a background thread and calls onClick back on the UI thread. The list of
 * hits is built synchronously, captured by the async block, and cleared after the callback.
 */
package library.admistad.pl.map_library.ControlledMapView

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.maps.android.PolyUtil

import pl.norririo.library.android_utils_library.doAsync
import pl.norririo.library.android_utils_library.uiThread

abstract class ComplexOnPolylineClickListener<T>(private val polyLinePairs: List<PolyLinePair<T>>)
    : OnPolylineClickListener() {
    override fun checkClick(latLng: LatLng) {
        val clickedPolylinePairs: MutableList<PolyLinePair<T>> = arrayListOf()
        for (polylinePair in polyLinePairs) {
            // The tolerance is in meters and defaults to 500 in the base class, so taps near a
            // line count as hits.
            if (PolyUtil.isLocationOnPath(latLng, polylinePair.polyline.points, false, tolerance)) {
                clickedPolylinePairs.add(polylinePair)
            }
        }
        doAsync {
            // Only the first hit polyline shapes the point; it is the foot of the perpendicular
            // from the tap to the segment at that line's closest vertex.
            val point = computePolylineClickedPoint(clickedPolylinePairs.map { it.polyline }, latLng)
            uiThread {
                onClick(clickedPolylinePairs, point)
                // Clearing runs after onClick returns, so the list onClick received is empty
                // afterwards.
                clickedPolylinePairs.clear()
            }
        }
    }

    abstract fun onClick(pairs: MutableList<PolyLinePair<T>>, hitPoint: LatLng)

    /**
     * The setters are internal, so code outside the module can read the item and polyline but
     * cannot reassign them.
     */
    class PolyLinePair<T>(item: T, polyline: Polyline) {
        var item: T = item
            internal set
        var polyline: Polyline = polyline
            internal set
    }
}
