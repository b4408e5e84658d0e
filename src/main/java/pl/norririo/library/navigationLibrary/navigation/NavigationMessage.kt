/*
 * A snapshot for one navigation update: state, text, optional image resource, distances, speed and
 * sound ids. createDefault gives the blank NotStarted message.
 */
package pl.norririo.library.navigationLibrary.navigation

import pl.norririo.library.navigationLibrary.state.NavigationState
import pl.norririo.library.navigationLibrary.state.NavigationState.Finished
import pl.norririo.library.navigationLibrary.state.NavigationState.NotStarted

data class NavigationMessage(
    val state: NavigationState,
    val statusText: String,
    val imageResource: Int?,
    val currentDistance: Double,
    val currentSpeed: Double,
    val totalDistance: Double,
    val sounds: List<Int>
) {

    /**
     * Every state except Finished and NotStarted counts as started, so NoPermission or OutOfRoute
     * also give true.
     */
    val isStarted: Boolean
        get() = state != Finished && state != NotStarted

    companion object {

        fun createDefault(): NavigationMessage {
            return NavigationMessage(
                state = NotStarted,
                statusText = "",
                imageResource = null,
                currentDistance = 0.0,
                currentSpeed = 0.0,
                totalDistance = 0.0,
                sounds = listOf()
            )
        }

    }

}
