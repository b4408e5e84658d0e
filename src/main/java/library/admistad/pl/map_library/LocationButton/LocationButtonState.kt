package library.admistad.pl.map_library.LocationButton

/**
 * IDLE: the map is left alone; FOLLOW_LOCATION: the camera follows the user; COMPASS: it also
 * turns with the device.
 */
enum class LocationButtonState {
    IDLE,
    FOLLOW_LOCATION,
    COMPASS,
}
