/*
 * Forwards location updates to a listener held only through a weak reference, so updates stop
 * silently once that listener has been garbage collected.
 */
package library.admistad.pl.map_library.Util

import android.location.Location
import com.google.android.gms.location.LocationListener
import java.lang.ref.WeakReference

class WeakLocationListener(locationListener: LocationListener) : LocationListener {
    private val locationListenerWeakReference: WeakReference<LocationListener> = WeakReference(locationListener)

    override fun onLocationChanged(location: Location) {
        locationListenerWeakReference.get()?.onLocationChanged(location)
    }
}
