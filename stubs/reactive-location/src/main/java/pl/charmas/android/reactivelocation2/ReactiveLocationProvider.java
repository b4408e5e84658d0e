// STAND-IN for pl.charmas.android:android-reactive-location2, which is built on Google Play services and on the
// pre-AndroidX support library. It holds only the members this project calls, over the Play services stand-in.
package pl.charmas.android.reactivelocation2;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import io.reactivex.Observable;

public class ReactiveLocationProvider {
    private final FusedLocationProviderClient client;

    public ReactiveLocationProvider(Context context) {
        client = LocationServices.getFusedLocationProviderClient(context);
    }

    /** The last known location, or completes empty when there is none; errors when it may not be read. */
    public Observable<Location> getLastKnownLocation() {
        return Observable.defer(() -> {
            Task<Location> task = client.getLastLocation();
            if (!task.isSuccessful()) return Observable.error(task.getException());
            Location location = task.getResult();
            return location == null ? Observable.<Location>empty() : Observable.just(location);
        });
    }

    /** Every new fix, delivered on the main thread, until disposed. */
    public Observable<Location> getUpdatedLocation(LocationRequest request) {
        return Observable.create(emitter -> {
            LocationListener listener = emitter::onNext;
            Task<Void> task = client.requestLocationUpdates(request, listener, Looper.getMainLooper());
            if (!task.isSuccessful()) {
                emitter.onError(task.getException());
                return;
            }
            emitter.setCancellable(() -> client.removeLocationUpdates(listener));
        });
    }
}
