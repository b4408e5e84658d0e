/*
 * Assembles a routing graph from prepared ingredients, attaching points to segments and linking
 * each segment with its start and end nodes both ways; segment bounds are not computed.
 */
package pl.norririo.treespot.coretreespotbridge.router

import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStylesMap

class NavigationRouter(
    ingredients: RouterIngredients
) : Router(ingredients.routeSegments,false) {
    override val nodes = ingredients.routeNodes
    override val styleMap: SegmentStylesMap = SegmentStylesMap(ingredients.styleMap)

    init {
        val nodeMap = nodes.associateBy { it.id }

        // The base init has already filled segmentMap, and a point whose segmentId matches no
        // segment is dropped.
        ingredients.routePoints.forEach { p ->
            segmentMap[p.segmentId]?.internalPoints?.add(p)
        }

        allSegments.forEach { segment ->
            val startNode = nodeMap[segment.startNodeId]
            val endNode = nodeMap[segment.endNodeId]
            segment.currentPoints = segment.internalPoints
            startNode?.segments?.add(segment)
            endNode?.segments?.add(segment)

            segment.startNode = startNode
            segment.endNode = endNode
        }
    }

}
