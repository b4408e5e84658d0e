/*
 * Travel modes that a route search can be asked for.
 */
package pl.norririo.library.navigationLibrary.navigation

enum class NavigationType {
    FOOT, BIKE, CAR
}
