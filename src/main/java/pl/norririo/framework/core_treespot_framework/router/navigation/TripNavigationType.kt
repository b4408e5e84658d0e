/*
 * Lists three trip navigation modes, told apart only by name and order.
 */
package pl.norririo.framework.core_treespot_framework.router.navigation

enum class TripNavigationType {
    ON_TRIP_BY_ROUTER,
    TO_START_BY_GOOGLE,
    TO_START_BY_ROUTER
}
