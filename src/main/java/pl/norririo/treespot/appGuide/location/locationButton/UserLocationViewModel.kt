/*
 * Drives a three-mode location button: idle, following location, and following location plus
 * compass rotation. Clicks and explicit requests stop both controllers, then start the chosen mode
 * and post it as view state. Camera moves go out as one-shot events. In rotation mode, the
 * north-angle listener installed at construction writes straight into the same state and effect
 * data. Map gestures, the location controller's idle trigger and clearing the model all return to
 * idle or stop tracking.
 */
package pl.norririo.treespot.appGuide.location.locationButton

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.github.alvezo.coroutinePermission.staticPermission.SuspendPermissions
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.viewModel.CoroutineViewModel
import pl.norririo.map_engine.cameraUpdate.createAttributesCameraPositionUpdate
import pl.norririo.treespot.appGuide.location.locationButton.data.UserLocationViewEffect
import pl.norririo.treespot.appGuide.location.locationButton.data.UserLocationViewState

class UserLocationViewModel(
    permissions: SuspendPermissions,
    private val followRotationController: FollowRotationController
) :
    CoroutineViewModel() {

    /**
     * The click handler reads this to choose the next mode. It changes only through the private
     * helpers, and each of them also posts it.
     */
    var userLocationState = UserLocationButtonState.IDLE
        private set

    private val mutableStateData = MediatorLiveData<UserLocationViewState>()
    /**
     * A posted state equal to the previous one is dropped here. So repeated compass readings that
     * give the same state do not notify observers again.
     */
    val stateData = mutableStateData.distinctUntilChanged()

    private val mutableEffectData = MutableLiveData<LifecycledObject<UserLocationViewEffect>>()
    val effectData: LiveData<LifecycledObject<UserLocationViewEffect>> = mutableEffectData

    private val followLocationController = FollowLocationController(
        locationEffectData = mutableEffectData,
        permissions = permissions,
        idleTrigger = { setIdle() },
        coroutineScope = this
    )

    init {
        // Rotation readings update the view without passing back through this class.
        followRotationController.sensorListener =
            UserLocationNorthAngleListener(mutableEffectData, mutableStateData)
    }

    fun setButtonState(state: UserLocationButtonState) {
        // Asking for the current mode again is ignored, so an active follow is not stopped and
        // restarted.
        if (state == userLocationState) return
        // Both controllers are stopped first, so only the newly chosen mode keeps running.
        stopFollowLocation()
        stopFollowRotation()
        when (state) {
            UserLocationButtonState.IDLE -> {
                resetMapCameraPosition()
                setIdle()
            }
            UserLocationButtonState.FOLLOW_LOCATION -> {
                followUserLocation()
            }
            UserLocationButtonState.FOLLOW_ROTATION -> {
                stopFollowLocation()
                followUserRotation()
            }
            else -> Unit

        }
    }

    fun onUserLocationButtonClicked() {
        stopFollowLocation()
        stopFollowRotation()
        // This cycles IDLE to FOLLOW_LOCATION to FOLLOW_ROTATION and back to IDLE. Leaving
        // rotation mode also resets the camera.
        when (userLocationState) {
            UserLocationButtonState.IDLE -> followUserLocation()
            UserLocationButtonState.FOLLOW_LOCATION -> followUserRotation()
            UserLocationButtonState.FOLLOW_ROTATION -> {
                resetMapCameraPosition()
                setIdle()
            }
            else -> Unit
        }
    }


    /**
     * This sets and posts the mode before resuming the sensor. From then on, the listener keeps
     * posting rotation states and camera moves.
     */
    private fun followUserRotation() {
        userLocationState = UserLocationButtonState.FOLLOW_ROTATION
        postCurrentState()
        followRotationController.resumeListening()
    }

    /**
     * Any manual gesture ends following, so a follow mode does not move the camera away from where
     * the user put it.
     */
    fun onUserMovedMap() {
        setIdle()
    }

    private fun setIdle() {
        stopFollowLocation()
        stopFollowRotation()
        userLocationState = UserLocationButtonState.IDLE
        postCurrentState()
    }


    /**
     * A bearing of 0 and a tilt of 0 undo the rotated, 60-degree tilted view that rotation mode
     * sets.
     */
    private fun resetMapCameraPosition() {
        val effect = UserLocationViewEffect.MoveMapToCameraUpdate(createAttributesCameraPositionUpdate {
            it.bearing = 0.0
            it.tilt = 0.0
            it.animate = true
        })
        mutableEffectData.postEvent(effect)
    }

    private fun followUserLocation() {
        userLocationState = UserLocationButtonState.FOLLOW_LOCATION
        postCurrentState()
        followLocationController.observeUserLocation()
    }

    /**
     * The posted state carries only the mode. Because postValue delivers on the main thread, these
     * helpers can also run off it.
     */
    private fun postCurrentState() {
        val viewState = UserLocationViewState(userLocationState)
        mutableStateData.postValue(viewState)
    }

    override fun doStart() {

    }

    /**
     * Pausing the sensor and stopping location tracking here keeps them from posting after the
     * model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        stopFollowRotation()
        stopFollowLocation()
    }

    private fun stopFollowRotation() {
        followRotationController.pauseListening()
    }

    private fun stopFollowLocation() {
        followLocationController.stop()
    }
}
