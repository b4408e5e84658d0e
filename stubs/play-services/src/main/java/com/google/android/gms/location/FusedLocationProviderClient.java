// STAND-IN for Google Play services (com.google.android.gms), which works only through the Play services app
// on a device. It holds only the classes and members this project calls, in plain Java over the Android API.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;

/** Hands on the fixes of Android's LocationManager (its GPS and network providers). */
public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final Context context;
    private final LocationManager locationManager;
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Context getApplicationContext() { return context; }

    /** The newest last-known fix of the enabled providers; a null result when there is none. */
    public Task<Location> getLastLocation() {
        try {
            Location newest = null;
            for (String provider : PROVIDERS) {
                if (!locationManager.isProviderEnabled(provider)) continue;
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
            }
            return Tasks.forResult(newest);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationListener listener, Looper looper) {
        try {
            android.location.LocationListener forward = listener::onLocationChanged;
            // Only the request's interval is used, with no minimum distance; the fused provider
            // also honours its priority and smallest displacement.
            for (String provider : PROVIDERS) {
                if (locationManager.getProvider(provider) != null)
                    locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, forward, looper);
            }
            listeners.put(listener, forward);
            return Tasks.forResult(null);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationListener listener) {
        android.location.LocationListener forward = listeners.remove(listener);
        if (forward != null) locationManager.removeUpdates(forward);
        return Tasks.forResult(null);
    }
}
