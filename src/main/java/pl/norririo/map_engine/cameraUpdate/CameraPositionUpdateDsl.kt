/*
 * Builder entry points: each creates a creator, lets the lambda set its fields, then turns it into
 * an update.
 */
package pl.norririo.map_engine.cameraUpdate

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

fun createPointCameraPositionUpdate(
    latLngAlt: LatLngAlt,
    creationLambda: (ToPointUpdateCreator) -> Unit
): CameraPositionUpdate {
    val creator = ToPointUpdateCreator(latLngAlt)
    // The lambda runs synchronously before the build, so the update reflects whatever the lambda
    // left on the creator.
    creationLambda(creator)
    return creator.createPositionUpdate()
}

fun createAttributesCameraPositionUpdate(
    creationLambda: (AttributesUpdateCreator) -> Unit
): CameraPositionUpdate {
    val creator = AttributesUpdateCreator()
    creationLambda(creator)
    return creator.createPositionUpdate()
}
