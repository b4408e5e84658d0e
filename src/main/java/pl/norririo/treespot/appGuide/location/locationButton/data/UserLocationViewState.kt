/*
 * Immutable view state holding a UserLocationButtonState and an integer rotation, defaulting to
 * IDLE and 0.
 */
package pl.norririo.treespot.appGuide.location.locationButton.data

import pl.norririo.treespot.appGuide.location.locationButton.UserLocationButtonState

data class UserLocationViewState(
    val buttonStateUser: UserLocationButtonState = UserLocationButtonState.IDLE,
    val rotation: Int = 0
)
