/*
 * Turns compass heading readings into map rotation updates. Each reading posts a view state that
 * marks the button as following rotation and carries the inverted heading. When the heading has
 * moved enough, it also posts a one-shot camera event that tilts and rotates the map. The view
 * model owns both LiveData objects, so these posts reach its own observers.
 */
package pl.norririo.treespot.appGuide.location.locationButton

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.github.alvezo.sensor.base.SensorAccuracy
import com.github.alvezo.sensor.base.SensorListener
import com.github.alvezo.sensor.geomagnetic.NorthAngle
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.map_engine.cameraUpdate.createAttributesCameraPositionUpdate
import pl.norririo.treespot.appGuide.location.locationButton.data.UserLocationViewEffect
import pl.norririo.treespot.appGuide.location.locationButton.data.UserLocationViewState
import kotlin.math.abs

class UserLocationNorthAngleListener(
    private val locationEffectData: MutableLiveData<LifecycledObject<UserLocationViewEffect>>,
    private val locationStateData: MediatorLiveData<UserLocationViewState>
) : SensorListener<NorthAngle> {

    /**
     * This is the heading that last moved the camera. Because it starts at 0, a first reading
     * within one degree of 0 posts no camera move.
     */
    var lastAngle = 0f

    override fun onNewData(t: NorthAngle) {
        createRotationViewState(t.angle)
        createRotationViewEffect(t.angle)
    }

    override fun onNewAccuracy(accuracy: SensorAccuracy) {
    }


    override fun onUnavailable() {

    }

    private fun createRotationViewEffect(angle: Float) {
        // Only move the camera once the heading has changed by at least one degree
        if (abs(angle - lastAngle) >= 1) {
            lastAngle = angle
            val camera = createAttributesCameraPositionUpdate {
                // For an angle of 30.7, the bearing is 329.3. The state below truncates instead,
                // so toInt gives 30 and the rotation is 330.
                it.bearing = 360 - angle.toDouble()
                it.tilt = 60.0
                it.animate = true
            }
            locationEffectData.postEvent(
                UserLocationViewEffect.MoveMapToCameraUpdate(
                    camera
                )
            )
        }
    }

    private fun createRotationViewState(angle: Float) {
        val rotationState = UserLocationViewState(
            buttonStateUser = UserLocationButtonState.FOLLOW_ROTATION,
            rotation = 360 - angle.toInt()
        )
        locationStateData.postValue(rotationState)
    }

}
