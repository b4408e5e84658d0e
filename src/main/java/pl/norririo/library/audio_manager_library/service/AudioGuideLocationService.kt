/*
 * Runs a foreground Android service that watches the user's location once per second and asks
 * AudioGuideLocationChecker whether the active trip has reached a new audio place. startService in
 * the companion waits for the location permission, stores the chosen mode in AudioGuidePreferences
 * and then starts the service. onCreate posts the foreground notification and launches the
 * observer for the stored active trip id. observeLocation turns an Rx location stream into a
 * suspending call that returns only when its coroutine is cancelled, and it disposes the
 * subscription at that point. onDestroy cancels the service job, which stops every coroutine
 * launched from this scope.
 */
package pl.norririo.library.audio_manager_library.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleService
import com.google.android.gms.location.LocationRequest
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import pl.norririo.library.audio_manager_library.R
import pl.norririo.library.audio_manager_library.database.audio_trip.AudioTripRepository
import pl.norririo.library.audio_manager_library.database.current_place.CurrentPlacesRepository
import pl.norririo.library.audio_manager_library.database.visited_places.VisitedPlacesRepository
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.location_provider_library.location.LocationProvider
import pl.norririo.library.location_provider_library.location.LocationState
import pl.norririo.library.location_provider_library.permission.PermissionManager
import pl.norririo.library.location_provider_library.permission.PermissionManagerProvider
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import kotlin.coroutines.CoroutineContext

class AudioGuideLocationService : LifecycleService(), PermissionManagerProvider,
    CoroutineScope {

    companion object {
        fun startService(
            fragmentActivity: FragmentActivity,
            audioGuideMode: AudioguideMode
        ): Disposable {
            // The caller owns the returned Disposable. The service starts only when the permission
            // stream emits true; otherwise a long toast asks for location access.
            return PermissionManager(fragmentActivity).locationPermission
                .subscribe({ permissionGranted ->
                    if (permissionGranted) {
                        // The mode must be stored before the start, because the service's checker
                        // reads AudioGuidePreferences.mode only when it is first used.
                        AudioGuidePreferences.mode = audioGuideMode
                        val intent =
                            Intent(fragmentActivity, AudioGuideLocationService::class.java)
                        // A service started this way must call startForeground soon after, which
                        // onCreate does.
                        ContextCompat.startForegroundService(fragmentActivity, intent)
                    } else {
                        Toast.makeText(
                            fragmentActivity,
                            R.string.msg_location_required,
                            Toast.LENGTH_LONG
                        ).show()
                    }

                }, { throw it })
        }

        fun stopService(context: Context) {
            context.stopService(Intent(context, AudioGuideLocationService::class.java))
        }
    }

    /**
     * Parent of every coroutine launched through this scope, so cancelling it in onDestroy cancels
     * the location observer and any pending checks.
     */
    private val job: CompletableJob = Job()

    override val coroutineContext: CoroutineContext = job + Dispatchers.Main

    //repositories

    private val audioTripRepository: AudioTripRepository by inject()
    private val visitedPlacesRepository: VisitedPlacesRepository by inject()
    private val currentPlacesRepository: CurrentPlacesRepository by inject()


    //other

    internal val audioGuideLocationChecker: AudioGuideLocationChecker by lazy {
        // Built on first access, so it keeps the mode that preferences held at that moment;
        // changing the mode later does not reach an existing checker.
        AudioGuideLocationChecker(
            AudioGuidePreferences.mode,
            audioTripRepository,
            visitedPlacesRepository,
            currentPlacesRepository
        )
    }

    internal val locationProvider: LocationProvider by lazy { LocationProvider(this) }
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        // Notification channels exist only from API 26 (O), so the channel is created only on
        // those versions.
        val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("audioguide_service", "Audioprzewodnik")
        } else {
            ""
        }
        // Puts the service in the foreground with an ongoing, minimum-priority notification. The
        // notification category marks it as a service.
        startForeground(
            4823, NotificationCompat.Builder(this, channelId)
                .setOngoing(true)
                .setSmallIcon(R.drawable.audioguide_service_icon)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setContentTitle(getString(R.string.audioguide_in_progress))
                .setCategory(Notification.CATEGORY_SERVICE)
                .build()
        )
        // The trip id is read once here, so switching trips while the service runs has no effect
        // until the service is recreated.
        prepareLocationObserver(AudioGuidePreferences.activeTripId)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(channelId: String, channelName: String): String {
        val chan = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_NONE
        )
        chan.lightColor = Color.BLUE
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val service = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        service.createNotificationChannel(chan)
        return channelId
    }

    private fun prepareLocationObserver(tripId: Int) {
        // The outer IO coroutine stays suspended inside observeLocation for the service's
        // lifetime. Each Success fix launches a child coroutine for the check, so the checks are
        // cancelled together with the job.
        launch(Dispatchers.IO) {
            observeLocation {
                when (it) {
                    is LocationState.Success -> launch(Dispatchers.IO) {
                        // Only latitude and longitude come from the fix; altitude is always 0.0.
                        val latLng = object : LatLngAlt {
                            override val latitude: Double = it.location.latitude
                            override val longitude: Double = it.location.longitude
                            override val altitude: Double = 0.0
                        }
                        audioGuideLocationChecker.checkLocation(tripId, latLng)
                            ?.let {
                                // A non-null result is published twice, as the latest value and as
                                // a one-shot event. postValue is used because this code runs off
                                // the main thread.
                                AudioGuidePreferences.newAudioPlace.postValue(it)
                                AudioGuidePreferences.newAudioPlaceEvent.postEvent(it)
                            }
                    }
                    else -> {}
                }
            }
        }
    }

    // Keeps the location subscription alive until the calling coroutine is cancelled
    internal suspend fun observeLocation(locationListener: (LocationState) -> Unit) =
        coroutineScope {
            // Nothing completes this deferred, so await suspends until cancellation, and that
            // keeps the subscription alive.
            val deferred = CompletableDeferred<Unit>()

            try {
                // Fixes are requested every 1000 ms. A stream error reaches the listener as
                // LocationState.Error, and after that the Rx subscription emits nothing more.
                val disposable =
                    locationProvider.observeUserLocationWithGrantedPermission(
                        request = LocationRequest.create()
                            .setInterval(1000L)
                    )
                        .subscribe(
                            {
                                locationListener(it)
                            }, {
                                locationListener(LocationState.Error)
                            }
                        )


                // Runs when the scope's job finishes, including through cancellation, so the
                // location updates stop with the coroutine.
                coroutineContext[Job]?.invokeOnCompletion {
                    disposable.dispose()
                }

                deferred.await()
            } catch (ex: Throwable) {
            }
        }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the job ends observeLocation, and its completion handler disposes the
        // location subscription.
        job.cancel()
        compositeDisposable.clear()
    }

    /**
     * The service itself is the context handed to the permission code.
     */
    override fun getActivityContext(): Context = this

    override fun getPermissionManager(): PermissionManager? = null
}
