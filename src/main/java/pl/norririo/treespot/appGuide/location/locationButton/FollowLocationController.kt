/*
 * Turns a stream of location states into one-shot map effects posted to a LiveData.
 * observeUserLocation launches a coroutine on the IO dispatcher that passes each LocationState to
 * onNewLocationState. Success states become camera updates, and the failure states become an error
 * effect followed by the idleTrigger callback. The first success after each start posts a
 * ShowUserPosition effect with fixed framing, and later successes post plain animated moves. stop
 * cancels the job held from the latest observeUserLocation call.
 */
package pl.norririo.treespot.appGuide.location.locationButton

import androidx.lifecycle.MutableLiveData
import com.github.alvezo.coroutineLocation.provider.observeLocation
import com.github.alvezo.coroutineLocation.state.LocationState
import com.github.alvezo.coroutinePermission.staticPermission.SuspendPermissions
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.map_engine.cameraUpdate.createPointCameraPositionUpdate
import pl.norririo.treespot.appGuide.location.locationButton.data.UserLocationViewEffect
import pl.norririo.treespot.application_core.LocationRequests
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLngAlt

internal class FollowLocationController(
    private val locationEffectData: MutableLiveData<LifecycledObject<UserLocationViewEffect>>,
    private val permissions: SuspendPermissions,
    private val idleTrigger: () -> Unit,
    coroutineScope: CoroutineScope,
) : CoroutineScope by coroutineScope {

    /**
     * Holds the job from the latest observeUserLocation call so that stop can cancel it.
     */
    private var followUserJob: Job? = null
    /**
     * Reset on every observeUserLocation call so the first fix of each session gets the start
     * framing rather than a plain move.
     */
    private var firstTimePublishing: Boolean = true

    fun observeUserLocation(request: LocationRequest = LocationRequests.slowLocationRequest) {
        firstTimePublishing = true
        // Launched in the delegated scope, so the observation also ends when that scope is
        // cancelled.
        followUserJob = launch(DispatcherProvider.IO) {
            observeLocation(request, permissions, ::onNewLocationState)
        }
    }

    private fun onNewLocationState(locationState: LocationState) {
        // Any state not matched here is ignored, and no effect is posted for it.
        when {
            locationState is LocationState.Success -> onSuccessState(locationState)
            locationState == LocationState.NoPermission -> onNoPermissionState()
            locationState == LocationState.LocationDisabled -> onLocationDisabledState()
            locationState == LocationState.NoLocation -> onNoLocationState()
            else -> Unit
        }
    }

    private fun onLocationDisabledState() {
        locationEffectData.postEvent(UserLocationViewEffect.LocationDisabled)
        // Each failure path posts its effect first and then calls idleTrigger.
        idleTrigger()
    }

    private fun onNoPermissionState() {
        locationEffectData.postEvent(UserLocationViewEffect.NoPermission)
        idleTrigger()
    }

    private fun onNoLocationState() {
        locationEffectData.postEvent(UserLocationViewEffect.NoLocationFound)
        idleTrigger()
    }

    private fun onSuccessState(locationState: LocationState.Success) {
        val point = locationState.location.toLatLngAlt()
        // For example, the first fix after a start posts ShowUserPosition, and the second and
        // later fixes post MoveMapToCameraUpdate until observeUserLocation is called again.
        if (firstTimePublishing) {
            propagateFollowLocationStart(point)
            firstTimePublishing = false
        } else propagateNewLocationState(point)
    }

    fun stop() {
        followUserJob?.cancel()
    }

    /**
     * Create camera position animation and send it to the [locationEffectData] LiveData.
     */
    private fun propagateNewLocationState(
        point: LatLngAlt
    ) {
        val update = createPointCameraPositionUpdate(point) {
            it.animate = true
        }
        locationEffectData.postEvent(UserLocationViewEffect.MoveMapToCameraUpdate(update))
    }

    private fun propagateFollowLocationStart(point: LatLngAlt) {
        // The start framing forces a flat tilt and zoom 14, with dontZoomOut set alongside it.
        val update = createPointCameraPositionUpdate(point) {
            it.animate = true
            it.tilt = 0.0
            it.dontZoomOut = true
            it.zoom = 14.0
        }
        locationEffectData.postEvent(UserLocationViewEffect.ShowUserPosition(update))
    }

}
