// STAND-IN for Google Play services (com.google.android.gms), which works only through the Play services app
// on a device. It holds only the classes and members this project calls, in plain Java over the Android API.
package com.google.android.gms.maps;

import android.graphics.Point;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Web Mercator between the map's camera and its screen pixels (north up; tilt and bearing left out). */
public final class Projection {
    /**
     * This stub fixes the largest fitted zoom at 21; the real map's maximum zoom depends on map
     * type and place.
     */
    private static final double MAX_ZOOM = 21;
    private final CameraPosition camera;
    private final int width, height, left, top, right, bottom;
    private final float density;

    Projection(CameraPosition camera, int width, int height, int[] padding, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        left = padding[0];
        top = padding[1];
        right = padding[2];
        bottom = padding[3];
        this.density = density;
    }

    private static double worldX(double longitude) { return (longitude + 180) / 360; }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05113, Math.min(85.05113, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double latitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }

    private double scale(double zoom) { return 256 * density * Math.pow(2, zoom); }

    private double centerX() { return left + (width - left - right) / 2.0; }

    private double centerY() { return top + (height - top - bottom) / 2.0; }

    public Point toScreenLocation(LatLng location) {
        double scale = scale(camera.zoom);
        return new Point(
            (int) Math.round((worldX(location.longitude) - worldX(camera.target.longitude)) * scale + centerX()),
            (int) Math.round((worldY(location.latitude) - worldY(camera.target.latitude)) * scale + centerY()));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = scale(camera.zoom);
        double x = worldX(camera.target.longitude) + (point.x - centerX()) / scale;
        double y = worldY(camera.target.latitude) + (point.y - centerY()) / scale;
        return new LatLng(latitude(y), x * 360 - 180);
    }

    CameraPosition fit(LatLngBounds bounds, int padding) {
        if (width == 0 || height == 0)
            throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0.");
        // When bounds cross the 180th meridian, so the west longitude is above the east, this stub
        // floors spanX at 1e-12 and zooms in as far as it can, whereas the real map fits the
        // bounds across the meridian.
        double west = worldX(bounds.southwest.longitude), east = worldX(bounds.northeast.longitude);
        double north = worldY(bounds.northeast.latitude), south = worldY(bounds.southwest.latitude);
        double spanX = Math.max(east - west, 1e-12), spanY = Math.max(south - north, 1e-12);
        double fitX = (width - left - right - 2.0 * padding) / (spanX * 256 * density);
        double fitY = (height - top - bottom - 2.0 * padding) / (spanY * 256 * density);
        double zoom = Math.max(0, Math.min(MAX_ZOOM, Math.log(Math.min(fitX, fitY)) / Math.log(2)));
        LatLng target = new LatLng(latitude((north + south) / 2), ((west + east) / 2) * 360 - 180);
        return new CameraPosition(target, (float) zoom, 0f, 0f);
    }
}
