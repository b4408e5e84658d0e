/*
 * Point carrying latitude, longitude and altitude plus a millisecond timestamp, using the
 * LatLngAlt defaults.
 */
package pl.norririo.library.latlngalt.latLngAlt

class LatLngAltTimestamp(override val latitude: Double,
                         override val longitude: Double,
                         override val altitude: Double,
                         val timestampInMillis: Long) : LatLngAlt
