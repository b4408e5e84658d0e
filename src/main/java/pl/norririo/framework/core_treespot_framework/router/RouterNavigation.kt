/*
 * Adapts a list of route points to the navigation library's Navigation contract. Each location
 * update advances a NavigationRoute and refreshes an AudioManager built from that route's sound
 * sets. It then packs the route's state, status, distances, speed and sound resources into one
 * NavigationMessage. The route, audio manager and sound list are created once per instance and
 * reused on every update, so one instance follows one route.
 */
package pl.norririo.framework.core_treespot_framework.router

import pl.norririo.framework.core_database.main.DatabaseInterferer
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.navigation.AudioManager
import pl.norririo.framework.core_treespot_framework.router.navigation.AvailableSounds
import pl.norririo.framework.core_treespot_framework.router.navigation.NavigationRoute
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.navigationLibrary.navigation.Navigation
import pl.norririo.library.navigationLibrary.navigation.NavigationMessage
import pl.norririo.library.navigationLibrary.state.NavigationState
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint

class RouterNavigation(routePoints: List<RoutePoint>) : Navigation {
    private val navigationRoute = NavigationRoute(routePoints)
    /**
     * Built from the route's own sound sets and passed to AvailableSounds below, so the sound list
     * is backed by this same manager instance.
     */
    private val audioManager: AudioManager =
        AudioManager(navigationRoute.soundSetList)
    private val availableSounds = AvailableSounds(
        TreespotApplication.application,
        audioManager
    )

    override fun updateLocation(latLngAlt: LatLngAlt): NavigationMessage {
        // Moving the user first means every value read below reflects the new location, not the
        // previous one.
        navigationRoute.moveUserToLocation(latLngAlt)
        audioManager.updateAudio(
            navigationRoute.state(),
            navigationRoute.currentDistance
        )
        val state: NavigationState = navigationRoute.state()
        val statusText: String =
            navigationRoute.getStatusText(DatabaseInterferer.Memory.context) ?: ""
        val statusImageResource: Int? = navigationRoute.getStatusImageResourceId()
        val currentDistance: Double =
            navigationRoute.currentDistance
        val speed: Double = navigationRoute.currentSpeed
        val totalDistance: Double =
            navigationRoute.totalDistance()
        // Each available sound contributes its whole resource list, and flattening joins them in
        // order; for example, sounds with [a, b] and [c] yield [a, b, c].
        val rawResources: MutableList<Int> =
            availableSounds.getSounds()
                .flatMap { it.resourcesList }.toMutableList()
        return NavigationMessage(
            state,
            statusText,
            statusImageResource,
            currentDistance,
            speed,
            totalDistance,
            rawResources
        )
    }
}
