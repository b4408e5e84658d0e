/*
 * Coarse accuracy levels that CompassProvider reports, ordered from high to low.
 */
package pl.norririo.library.compass_view.provider

enum class SensorAccuracy {
    HIGH,
    MEDIUM,
    LOW
}
