/*
 * A base fragment that serves location streams through a LocationProvider built on first use,
 * passing itself as the permission manager provider. It also offers one CompositeDisposable for
 * subclasses' subscriptions, which is emptied when the view is destroyed.
 */
package pl.norririo.library.location_provider_library.fragment

import com.google.android.gms.location.LocationRequest
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import pl.norririo.library.location_provider_library.location.CustomLocationProvider
import pl.norririo.library.location_provider_library.location.LocationProvider
import pl.norririo.library.location_provider_library.location.LocationState

abstract class RxFragment : AbstractPermissionFragment(),
    CustomLocationProvider {

    val compositeDisposable = CompositeDisposable()

    internal val locationProvider: LocationProvider by lazy {
        LocationProvider(this)
    }

    override fun onDestroyView() {
        // clear() rather than dispose() keeps the container usable, so subscriptions added after
        // the view is recreated still run.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    override fun getLastUserLocation(): Observable<LocationState> = locationProvider.getLastUserLocation()

    override fun observeUserLocation(request: LocationRequest) = locationProvider.observeUserLocation(request)

}
