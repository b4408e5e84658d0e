/*
 * Selects the polylines within tolerance of a tap and computes the point on the line off the main
 * thread. It then delivers the polylines and the point to onClick on the UI thread. Unlike the
 * polygon listeners, the point passed on is a computed one, not the raw tap.
 */
package library.admistad.pl.map_library.ControlledMapView

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.maps.android.PolyUtil

import pl.norririo.library.android_utils_library.doAsync
import pl.norririo.library.android_utils_library.uiThread

abstract class SimpleOnPolylineClickListener(private val allPolylines: List<Polyline>) : OnPolylineClickListener() {

    override fun checkClick(latLng: LatLng) {
        val clickedPolylines: MutableList<Polyline> = arrayListOf()

        for (polyline in allPolylines) {
            if (PolyUtil.isLocationOnPath(latLng, polyline.points, false, tolerance)) {
                clickedPolylines.add(polyline)
            }
        }

        doAsync {
            // Only the first hit polyline determines the returned point; the other hits are passed
            // to onClick unchanged.
            val point = computePolylineClickedPoint(clickedPolylines, latLng)

            uiThread {
                onClick(clickedPolylines, point)
                // Clearing after onClick empties the list the callback received, so keep a copy if
                // it is needed later.
                clickedPolylines.clear()
            }
        }
    }

    abstract fun onClick(clickedPolylines: List<Polyline>, point: LatLng)
}
