/*
 * Lists the navigation states as a closed set of singletons; only Navigating carries data, the
 * whole distance to the finish.
 */
package pl.norririo.library.navigationLibrary.state

import pl.norririo.library.units_library.distance.Meter

sealed class NavigationState {

    /**
     * True for every state except NotStarted, including NoPermission, LocationDisabled and
     * Finished.
     */
    internal val isStarted get() = this !is NotStarted

    object NotStarted : NavigationState()

    object Started : NavigationState()

    object NoPermission : NavigationState()

    object NoLocation : NavigationState()

    object LocationDisabled : NavigationState()

    object OutOfRoute : NavigationState()

    data class Navigating(val wholeDistanceToFinish: Meter) : NavigationState()

    object Finished : NavigationState()
}
