/*
 * Singleton LatLngAlt whose coordinates are the interface's unknown latitude, longitude and
 * altitude constants.
 */
package pl.norririo.library.latlngalt.latLngAlt

object UnknownLatLngAlt : LatLngAlt {
    override val latitude = LatLngAlt.UNKNOWN_LATITUDE
    override val longitude = LatLngAlt.UNKNOWN_LONGITUDE
    override val altitude = LatLngAlt.UNKNOWN_ALTITUDE
}
