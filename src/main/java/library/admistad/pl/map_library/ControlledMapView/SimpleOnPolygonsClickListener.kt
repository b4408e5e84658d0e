/*
 * Reports which polygons in a fixed set contain a tapped point, calling onClick synchronously with
 * those polygons and the raw tap location.
 */
package library.admistad.pl.map_library.ControlledMapView

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.maps.android.PolyUtil

abstract class SimpleOnPolygonsClickListener(var allPolygons: List<Polygon>)
    : OnPolygonsClickListener() {
    override fun checkClick(latLng: LatLng) {
        val clickedPolygons: MutableList<Polygon> = arrayListOf()

        for (polygon in allPolygons) {
            if (PolyUtil.containsLocation(latLng, polygon.points, false)) {
                clickedPolygons.add(polygon)
            }
        }
        onClick(clickedPolygons, latLng)
        // The list is cleared after onClick, so callers must copy it to keep it. An empty list is
        // passed when nothing was hit.
        clickedPolygons.clear()
    }

    abstract fun onClick(polygons: MutableList<Polygon>, hitPoint: LatLng)
}
