// STAND-IN for Google Play services (com.google.android.gms), which works only through the Play services app
// on a device. It holds only the classes and members this project calls, in plain Java over the Android API.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    /**
     * Needs no initializing here; Play services throws until maps are initialized.
     */
    public static CameraUpdate newCameraPosition(CameraPosition camera) {
        return new CameraUpdate((current, projection) -> camera);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((current, projection) -> CameraPosition.builder(current).target(latLng).build());
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, projection) -> CameraPosition.builder(current).target(latLng).zoom(zoom).build());
    }

    /**
     * The largest zoom at which the bounds fit the map, less padding on each side, north up. Like the real map it
     * throws IllegalStateException while the map has no size yet.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, projection) -> projection.fit(bounds, padding));
    }
}
