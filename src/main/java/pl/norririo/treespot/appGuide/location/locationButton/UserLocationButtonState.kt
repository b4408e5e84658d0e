/*
 * The three looks UserLocationButton can display, chosen through setState.
 */
package pl.norririo.treespot.appGuide.location.locationButton

enum class UserLocationButtonState {
    IDLE, FOLLOW_LOCATION, FOLLOW_ROTATION
}
