package library.admistad.pl.map_library.ControlledMapView

import com.google.android.gms.maps.model.LatLng

/**
 * Told every map click by ControlledMapView, to find the polygons under it.
 */
abstract class OnPolygonsClickListener {
    internal abstract fun checkClick(latLng: LatLng)
}
