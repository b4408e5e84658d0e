package library.admistad.pl.map_library.LocationButton

/**
 * One step of the button's states: a tap in state goes to nextState.
 */
class LocationButtonSequence(transition: Pair<LocationButtonState, LocationButtonState>) {
    val state = transition.first
    val nextState = transition.second
}
