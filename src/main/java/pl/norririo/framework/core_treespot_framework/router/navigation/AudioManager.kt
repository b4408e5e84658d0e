package pl.norririo.framework.core_treespot_framework.router.navigation

import kotlin.math.abs

import pl.norririo.library.navigationLibrary.state.NavigationState
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePointType

/**
 * Queues route sounds as the travelled distance changes; getAudio drains the queue.
 */
class AudioManager(
    var sounds: List<RouteSoundSet>
) {

    private val tolerance = 15
    private var lastDistance = 0.0
    private var audioList = mutableListOf<RouteSoundSet>()
    private var cachedAudioList = mutableListOf<RouteSoundSet>()
    private var lastNavigationState: NavigationState = NavigationState.NotStarted

    fun updateAudio(state: NavigationState, distance: Double) {
        // Work runs only after moving more than 15 m since the last time it ran, or at distance 0,
        // so small jitters do not retrigger sounds.
        if (abs(distance - lastDistance) > tolerance || distance == 0.0) {
            // On first entering OutOfRoute, pending sounds are parked in the cache and an
            // out-of-route warning is queued.
            if (state == NavigationState.OutOfRoute && lastNavigationState != NavigationState.OutOfRoute) {
                cachedAudioList.clear()
                cachedAudioList.addAll(audioList)
                val soundSet = RouteSoundSet(
                    RouteCommand(RoutePointType.NORMAL, 0.0, 0.0),
                    RouteSoundType.NO_SOUND
                ).apply {
                    soundsCollection.add(RouteSoundType.OUT_OF_ROUTE)
                }
                audioList.add(soundSet)
            } else if (state != NavigationState.OutOfRoute) {
                // Back on route, parked sounds are restored and every sound within 15 m of the
                // current distance is queued, e.g. distance 490 picks a set at 500.
                audioList.clear()
                audioList.addAll(cachedAudioList)
                cachedAudioList.clear()
                for (sound in sounds) {
                    if (abs(distance - sound.distanceAtRoute) < tolerance)
                        audioList.add(sound)
                }
            }
            lastNavigationState = state
            // Kept until the tolerance check passes, so small steps add up to the 15 m threshold.
            lastDistance = distance
        }
    }

    /**
     * Returns a copy and empties the queue, so each queued set is handed out once.
     */
    fun getAudio(): List<RouteSoundSet> {
        val list = mutableListOf<RouteSoundSet>()
        list.addAll(audioList)
        audioList.clear()
        return list
    }
}
