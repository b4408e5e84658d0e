/*
 * Runs a NavigationRoute against a location stream. Each delivered location state goes to
 * tryToStart until the route has started, and to onNewLocationState after that. The result picks
 * sounds by comparing it with the previous state, then goes to the caller's listener. The single
 * stored location job is replaced by every start and cancelled by stop or by Finished.
 */
package pl.norririo.library.navigationLibrary

import com.github.alvezo.coroutineLocation.provider.observeLocation
import com.github.alvezo.coroutinePermission.staticPermission.SuspendPermissions
import com.google.android.gms.location.LocationRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import pl.norririo.library.navigationLibrary.sound.NavigationSoundManager
import pl.norririo.library.navigationLibrary.state.NavigationState
import pl.norririo.library.navigationLibrary.state.NavigationState.Finished
import pl.norririo.library.navigationLibrary.state.NavigationState.OutOfRoute
import pl.norririo.library.navigationLibrary.state.NavigationState.Started
import pl.norririo.library.soundManagerLibrary.SoundPoolManager

class NavigationController(
    private val coroutineScope: CoroutineScope,
    private val suspendPermissions: SuspendPermissions
) {

    private var locationJob: Job? = null
    private val navigationSoundManager = NavigationSoundManager(SoundPoolManager())

    fun startNavigation(
        navigationRoute: NavigationRoute,
        locationRequest: LocationRequest,
        navStateListener: (NavigationState) -> Unit
    ) {
        // Cancelling before reassigning keeps only one live subscription per controller, even when
        // startNavigation is called again with another route.
        locationJob?.cancel()
        locationJob = coroutineScope.observeLocation(
            locationRequest,
            suspendPermissions,
        ) { locationState ->
            val lastState = navigationRoute.lastState
            val newState = if (!navigationRoute.isStarted) {
                navigationRoute.tryToStart(locationState)
            } else {
                navigationRoute.onNewLocationState(locationState)
            }
            onNewNavigationState(newState, lastState)
            navStateListener(newState)
        }
    }

    fun stopNavigation() {
        locationJob?.cancel()
    }

    private fun onNewNavigationState(
        state: NavigationState, lastState: NavigationState
    ) {
        // Only play the out-of-route sound when entering that state
        if (state is OutOfRoute && lastState !is OutOfRoute) {
            navigationSoundManager.playOutOfRoute()
        }
        if (state is Started) {
            navigationSoundManager.playNavigationStart()
        }
        if (state is Finished) {
            navigationSoundManager.playNavigationEnd()
            // This cancels the job from inside its own callback. The listener still gets this
            // Finished state, because its call comes after this method returns.
            stopNavigation()
        }
    }

}
