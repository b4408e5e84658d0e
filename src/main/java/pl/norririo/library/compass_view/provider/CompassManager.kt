/*
 * Turns rotation-sensor headings from CompassProvider into Rx streams: a north angle, sensor
 * accuracy, and an angle toward a given coordinate that is combined with live user location.
 * Sensor callbacks push values into BehaviorSubjects, so a new subscriber gets the latest value.
 * register must be called, for example by CompassLifecycleObserver, before any heading arrives,
 * and unregister stops the headings.
 */
package pl.norririo.library.compass_view.provider

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.google.android.gms.location.LocationRequest

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject

import pl.norririo.library.compass_view.angleFromCoordinate
import pl.norririo.library.location_provider_library.location.LocationProvider
import pl.norririo.library.location_provider_library.location.LocationState
import pl.norririo.library.location_provider_library.permission.PermissionManager
import pl.norririo.library.location_provider_library.permission.PermissionManagerProvider

class CompassManager(
    private val context: Context
): PermissionManagerProvider {

    private var northAngle: BehaviorSubject<Float> = BehaviorSubject.create()
    private var sensorAccuracy: BehaviorSubject<SensorAccuracy> = BehaviorSubject.create()
    private val locationProvider by lazy {
        LocationProvider(this)
    }
    private val compassProvider = CompassProvider(
        context,
        { northAngle.onNext(it) }
    ) {
        sensorAccuracy.onNext(it)
    }

    override fun getActivityContext(): Context = context

    /**
     * The cast requires the Context given to the constructor to be a FragmentActivity; any other
     * Context throws ClassCastException here.
     */
    override fun getPermissionManager(): PermissionManager = PermissionManager(context as FragmentActivity)

    /**
     * startWith(0f) emits 0 first, so combined streams and views have a value before the sensor
     * reports.
     */
    fun observeNorth(): Observable<Float> = northAngle.startWith(0f)

    /**
     * Each emission pairs the latest heading with the latest successful location, requested every
     * 1000 ms. It yields (heading + 360 − angleFromCoordinate(user position, lat/lng)) % 360, so a
     * heading of 10 and an angle of 50 give 320.
     */
    fun observeLocationAngle(lat: Double, lng: Double): Observable<Double> {
        val northObservable = observeNorth()
        return Observable.combineLatest(
            northObservable,
            locationProvider.observeUserLocation(
                LocationRequest.create().setInterval(1000)
            ).filter { it is LocationState.Success },
            BiFunction<Float, LocationState, Pair<Float, LocationState>> { northAngle, location ->
                northAngle to location
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .map { locationAnglePair ->
                if (locationAnglePair.second is LocationState.Success)
                    (locationAnglePair.first + 360
                            - angleFromCoordinate(
                                (locationAnglePair.second as LocationState.Success).location.latitude,
                                (locationAnglePair.second as LocationState.Success).location.longitude,
                                lat,
                                lng
                            )
                            ) % 360
                else
                    0.0
            }
    }

    /**
     * Starts with MEDIUM, matching CompassProvider's initial lastAccuracy, because the provider
     * reports only changes.
     */
    fun observeSensorAccuracy(): Observable<SensorAccuracy> =
        sensorAccuracy
            .startWith(SensorAccuracy.MEDIUM)

    fun register() {
        compassProvider.register()
    }

    fun unregister() {
        compassProvider.unregister()
    }
}
