package pl.norririo.treespot.coretreespotbridge.router.point

/**
 * What a navigation route announces at a point; a plain point on the way is NORMAL.
 */
enum class RoutePointType {
    NORMAL,
    START,
    FINISH,
    TURN,
    CROSS,
    DANGER,
    ATTRACTION
}
