/*
 * Sealed hierarchy lets a when over UserLocationViewEffect be exhaustive; two classes carry a
 * CameraPositionUpdate, and three objects hold no data and are matched by identity.
 */
package pl.norririo.treespot.appGuide.location.locationButton.data

import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate

sealed class UserLocationViewEffect {
    class MoveMapToCameraUpdate(val cameraPositionUpdate: CameraPositionUpdate): UserLocationViewEffect()
    class ShowUserPosition(val cameraPositionUpdate: CameraPositionUpdate): UserLocationViewEffect()

    object NoLocationFound: UserLocationViewEffect()

    object LocationDisabled: UserLocationViewEffect()

    object NoPermission: UserLocationViewEffect()
}
