package pl.norririo.map_engine.cameraUpdate

/**
 * Set the fields, then build the update.
 */
abstract class BaseUpdateCreator {
    var animate: Boolean = false

    abstract fun createPositionUpdate(): CameraPositionUpdate
}
