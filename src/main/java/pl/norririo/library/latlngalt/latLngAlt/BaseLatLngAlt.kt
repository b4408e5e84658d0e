package pl.norririo.library.latlngalt.latLngAlt

/**
 * A plain point; without an altitude it carries LatLngAlt.UNKNOWN_ALTITUDE.
 */
data class BaseLatLngAlt(
    override val latitude: Double,
    override val longitude: Double,
    override val altitude: Double = LatLngAlt.UNKNOWN_ALTITUDE
) : LatLngAlt
