package pl.norririo.treespot.coretreespotbridge.router.node

/**
 * Role of a node while a route is searched; a node not yet taken into a search is ERROR.
 */
enum class RouteNodeType {
    ERROR,
    NORMAL,
    START,
    FINISH
}
