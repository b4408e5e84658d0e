/*
 * Implements FollowRotationController with one EarthOrientationSensor session. Each sensor
 * callback is forwarded to whatever sensorListener is set at that moment and dropped while it is
 * null. start and resumeListening both resume the session through SensorSessions, and
 * pauseListening pauses it.
 */
package pl.norririo.treespot.appGuide.location.locationButton

import com.github.alvezo.sensor.base.SensorAccuracy
import com.github.alvezo.sensor.base.SensorListener
import com.github.alvezo.sensor.base.SensorSession
import com.github.alvezo.sensor.base.SensorSessions
import com.github.alvezo.sensor.geomagnetic.EarthOrientationSensor
import com.github.alvezo.sensor.geomagnetic.NorthAngle

internal class SensorFollowRotationController: FollowRotationController {

    override var sensorListener: SensorListener<NorthAngle>? = null

    /**
     * The listener reads sensorListener on each callback rather than capturing it, so the listener
     * can be replaced or cleared at any time after construction.
     */
    private val session = SensorSession(
        sensor = EarthOrientationSensor(),
        listener = object : SensorListener<NorthAngle> {
            override fun onNewData(t: NorthAngle) {
                sensorListener?.onNewData(t)
            }

            override fun onUnavailable() {
                sensorListener?.onUnavailable()
            }

            override fun onNewAccuracy(accuracy: SensorAccuracy) {
                sensorListener?.onNewAccuracy(accuracy)
            }
        }
    )

    private val sessions = SensorSessions(
        hashSetOf(session),
        2
    )

    override fun resumeListening() {
        sessions.resumeListening()
    }

    override fun pauseListening() {
        sessions.pauseListening()
    }

    /**
     * start does the same as resumeListening.
     */
    override fun start() {
        sessions.resumeListening()
    }
}
