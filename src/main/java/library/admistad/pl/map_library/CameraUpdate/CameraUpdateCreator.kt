/*
 * Builds SafeCameraUpdate pairs that frame a set of coordinates. The polyline and options
 * overloads merge their points into one list. The list overload then picks one of three results:
 * the default for no points, a zoom update for one point, or a bounds update. The bounds result
 * comes with a fallback at zoom 16 on the bounds center. If there is no input or the bounds cannot
 * be built, the result is the defaultCameraUpdate passed to the constructor.
 */
package library.admistad.pl.map_library.CameraUpdate

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

open class CameraUpdateCreator(protected var defaultCameraUpdate: SafeCameraUpdate) {

    /**
     * Zoom used for a one-point list. It starts at 0 unless a subclass changes it.
     */
    protected var defaultZoom = 0f

    fun getCameraUpdate(margin: Int, latLngs: List<LatLng>): SafeCameraUpdate {
        if (latLngs.isEmpty()) {
            return defaultCameraUpdate
        }
        // A single point goes straight to the zoom overload, so it skips the zero-coordinate
        // filter below.
        if (latLngs.size == 1) {
            return getCameraUpdate(defaultZoom, latLngs[0])
        }
        val builder = LatLngBounds.builder()
        // Points with either coordinate exactly 0.0 are dropped, e.g. (0.0, 21.0). If every point
        // is dropped, the builder stays empty.
        latLngs
            .filterNot { it.latitude == 0.0 || it.longitude == 0.0 }
            .forEach { builder.include(it) }
        return getCameraUpdate(
            margin,
            builder
        )
    }

    fun getCameraUpdate(zoom: Float, latLng: LatLng): SafeCameraUpdate {
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom)
        // The same update is used twice, so a fallback in safeUpdate repeats the primary move.
        val errorCameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom)
        return SafeCameraUpdate(
            cameraUpdate,
            errorCameraUpdate
        )
    }

    fun getCameraUpdate(margin: Int, builder: LatLngBounds.Builder): SafeCameraUpdate {
        return try {
            val latLngBounds = builder.build()
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                latLngBounds,
                margin
            )
            val errorCameraUpdate =
                CameraUpdateFactory.newLatLngZoom(latLngBounds.center, 16f)
            SafeCameraUpdate(cameraUpdate, errorCameraUpdate)
        } catch (e: Exception) {
            // build() on a builder with no included points throws, and that case ends up here.
            defaultCameraUpdate
        }
    }

    fun getCameraUpdate(margin: Int, options: PolylineOptions): SafeCameraUpdate {
        return getCameraUpdate(margin, options.points)
    }

    fun getCameraUpdate(margin: Int, polyline: Polyline): SafeCameraUpdate {
        return getCameraUpdate(margin, polyline.points)
    }

    /**
     * Joins the points of all polylines so one bounds covers them all. An empty list gives the
     * default.
     */
    fun getCameraUpdateFromPolylines(margin: Int, polylines: List<Polyline>): SafeCameraUpdate {
        val latLngList = mutableListOf<LatLng>()
        polylines.forEach {
            latLngList.addAll(it.points)
        }
        return getCameraUpdate(margin, latLngList)
    }

    fun getCameraUpdateFromPolylineOptions(margin: Int, polylineOptions: List<PolylineOptions>): SafeCameraUpdate {
        val latLngList = mutableListOf<LatLng>()
        polylineOptions.forEach {
            latLngList.addAll(it.points)
        }
        return getCameraUpdate(margin, latLngList)
    }
}
