/*
 * Finds every polygon, paired with its item, whose area contains a tapped point. It then passes
 * those pairs and the point to onClick on the calling thread.
 */
package library.admistad.pl.map_library.ControlledMapView

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.maps.android.PolyUtil

abstract class ComplexOnPolygonsClickListener<T>(
        var polygonPairs: MutableList<PolygonPair<T>>)
    : OnPolygonsClickListener() {

    override fun checkClick(latLng: LatLng) {
        val clickedPolygonPairs: MutableList<PolygonPair<T>> = arrayListOf()

        for (polygonPair in polygonPairs) {
            // With the geodesic flag set to false, the polygon edges are treated as rhumb segments
            // rather than great-circle arcs.
            if (PolyUtil.containsLocation(latLng, polygonPair.polygon.points, false)) {
                clickedPolygonPairs.add(polygonPair)
            }
        }
        // onClick gets an empty list when nothing was hit. The list is cleared once onClick
        // returns, so a receiver that keeps it must copy it.
        onClick(clickedPolygonPairs, latLng)
        clickedPolygonPairs.clear()
    }

    abstract fun onClick(pairs: MutableList<PolygonPair<T>>, hitPoint: LatLng)

    class PolygonPair<T>(var item: T, var polygon: Polygon)
}
