/*
 * Contract for a north-angle source: callers set sensorListener to receive readings and control
 * listening through start, pause and resume.
 */
package pl.norririo.treespot.appGuide.location.locationButton

import com.github.alvezo.sensor.base.SensorListener
import com.github.alvezo.sensor.geomagnetic.NorthAngle

interface FollowRotationController {
    var sensorListener: SensorListener<NorthAngle>?
    fun pauseListening()
    fun resumeListening()
    fun start()
}
