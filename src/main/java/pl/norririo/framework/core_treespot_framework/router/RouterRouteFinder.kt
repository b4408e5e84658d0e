/*
 * Finds a route between two points over every segment the application's controlled router holds.
 * The result is returned twice over: as trace points for drawing, and as a RouterNavigation for
 * following the route.
 */
package pl.norririo.framework.core_treespot_framework.router

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.navigation.RouteFinder
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.navigationLibrary.navigation.FoundRoute
import pl.norririo.library.navigationLibrary.navigation.NavigationType
import pl.norririo.library.navigationLibrary.navigation.RouteFinder as RouteFinderContract

class RouterRouteFinder : RouteFinderContract {
    override suspend fun find(start: LatLngAlt,
                              end: LatLngAlt,
                              navigationType: NavigationType
    ): FoundRoute {
        val segments = TreespotApplication.controlledRouter.getAllSegments()

        val foundRoute = RouteFinder(segments).findRoute(start, end)

        // When no route is found the point list is empty, and navigation is still built over that
        // empty list instead of failing.
        val routePoints = foundRoute?.points ?: emptyList()
        val routePointsConverted = routePoints.map { RouterRouteFinderTracePoint(it) }
        val navigation = RouterNavigation(routePoints)

        return FoundRoute(routePointsConverted, navigation)
    }
}
