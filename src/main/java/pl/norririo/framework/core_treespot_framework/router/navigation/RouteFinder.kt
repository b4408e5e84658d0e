/*
 * Finds a path over a network of route segments between two free coordinates and returns it as an
 * ordered list of route points. Each coordinate is snapped to its nearest point on the network and
 * to its nearest segment. When both fall on one segment, the points between them are copied
 * directly. Otherwise both segments are split at the snapped points and a shortest-path search
 * runs over the nodes. The search writes distance, previous and type into shared RouteNode
 * objects, and clearNodes resets them before and after, so searches on the same segments must not
 * overlap.
 */
package pl.norririo.framework.core_treespot_framework.router.navigation

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNodeType
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePointType
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

class RouteFinder(private val segments: List<RouteSegment>) {

    fun findRoute(start: LatLngAlt, destination: LatLngAlt): Route? {

        var route: Route? = null
        // Collects the nodes of every segment, including middle nodes, before they are cleared
        // below. The set merges nodes shared by segments, and nulls are filtered out before the
        // search.
        val nodes: MutableSet<RouteNode?> = HashSet()

        for (segment: RouteSegment in segments) {
            nodes.add(segment.startNode)
            nodes.add(segment.endNode)
            nodes.add(segment.middleNode)
        }

        val nearestToStart = RouteSegment.findNearestPoint(start, segments)
        val nearestToDestination = RouteSegment.findNearestPoint(destination, segments)

        val startSegment: RouteSegment = segmentClosestToLocation(nearestToStart)
        val destinationSegment: RouteSegment = segmentClosestToLocation(nearestToDestination)

        // Both chosen segments lose their middle node before the id check and the splits, and they
        // are cleared again after the graph search.
        startSegment.middleNode = null
        destinationSegment.middleNode = null

        if (startSegment.id == destinationSegment.id) {
            route = findRouteInTheSameSegment(startSegment, nearestToStart, nearestToDestination)
        } else {

            val startNode = startSegment.splitInPoint(nearestToStart)
            val destinationNode = destinationSegment.splitInPoint (nearestToDestination)

            route = findRouteFromNodeToNode(nodes.filterNotNull(), startNode, destinationNode)

            startSegment.middleNode = null
            destinationSegment.middleNode = null
        }

        return route
    }

    /**
     * Runs a Dijkstra-style search from start, using each node's distance as its tentative cost
     * and previous as the back link. Despite its name, visitedNodes is the open frontier: each
     * pass removes the nearest node and relaxes its non-hidden segments.
     */
    private fun findRouteFromNodeToNode(nodes: List<RouteNode>, start: RouteNode, destination: RouteNode): Route? {

        var route: Route? = null

        clearNodes(nodes)

        // After clearNodes, start is the only node at zero. Tagging START and FINISH keeps both
        // out of the frontier, so start is expanded once and finish never.
        start.distance = 0.0
        start.type = RouteNodeType.START
        destination.distance = Double.MAX_VALUE
        destination.type = RouteNodeType.FINISH

        //Secondary Path
        val visitedNodes = mutableListOf<RouteNode>()

        var travelNode: RouteNode? = null
        // Counts how often the finish was reached as a neighbour. The search stops once this
        // equals the destination's segment count, and a route is built only when it is above zero.
        var endCounter = 0
        visitedNodes.add(start)

        while (visitedNodes.isNotEmpty()) {

            travelNode = null

            for (node in visitedNodes) {
                // Linear scan for the smallest tentative distance; on ties the earlier node in the
                // list wins.
                if (travelNode == null || node.distance < travelNode.distance) {
                    travelNode = node
                }
            }
            travelNode?.let { visitedNodes.remove(it) }

            if (travelNode != null) {
                for (segment: RouteSegment in travelNode.segments) {
                    if (!segment.hidden) {
                        val neighbour = segment.oppositeTo(travelNode.id)
                        //NodeDistance + DistanceBetween NodeDistance = AlternativeDistance
                        val alternateDistance = neighbour?.let {
                            // The cost through travelNode is its distance plus the segment weight
                            // measured from it, so 120 + 35 = 155 replaces a neighbour's 200.
                            travelNode.distance + segment.weightFromNode(travelNode)

                        }
                        // Wenn AlternativeDistance < NeighbourDistance
                        if (neighbour != null)
                            if (alternateDistance != null) {
                                if(neighbour.type == RouteNodeType.FINISH) {
                                    println("END nei. distance " + alternateDistance + " < neighbour Distance " + neighbour.distance + " ")
                                    if (alternateDistance < neighbour.distance) {

                                        println("END chaning prev from " + neighbour.previous?.id + " to " + travelNode.id)
                                    }
                                }
                                // A shorter cost rewrites distance and previous on any neighbour,
                                // but only NORMAL nodes not already queued are pushed.
                                if (alternateDistance < neighbour.distance) {
                                    //NeighbourDistance = AlternativeDistance
                                    neighbour.distance = alternateDistance
                                    //Neighbour.Previous = CurrentNode
                                    neighbour.previous = travelNode
                                    //If Neighbour noch nicht in der Liste
                                    if (neighbour.type == RouteNodeType.NORMAL && neighbour !in visitedNodes) {
                                        //NonVisitedNodesList + Neighbour
                                        visitedNodes.add(neighbour)
                                    }
                                }

                                if (endCounter == 1) {
                                    printPath(destination)
                                }
                                if (neighbour.type == RouteNodeType.FINISH) {
                                    endCounter++
                                    printPath(destination)
                                }
                            }
                    }
                }
            }

            // For a destination on two segments, the search ends after the finish has been offered
            // twice, even if the frontier still holds nodes.
            if (endCounter == destination.segments.size) {
                break
            }
        }


        if (endCounter > 0) {
            visitedNodes.clear()
            val routeNodes = mutableListOf<RoutePoint>()
            var currentNode: RouteNode? = destination
            while (currentNode != null) {
                visitedNodes.add(currentNode)
                currentNode = currentNode.previous
            }

            // The list was filled from the destination back, so visitedNodes[i] is the earlier
            // node and [i-1] the next one toward the destination. Each segment's points are
            // therefore oriented from the earlier node.
            for (i in visitedNodes.size - 1 downTo 1) {
                val currentNode = visitedNodes[i]
                val previousNode = visitedNodes[i - 1]
                val segment = currentNode.segmentToNode(previousNode)
                if (segment != null) {
                    val routeNodesBetweenNodes = ArrayList<RoutePoint>(pointsFromNodeToNode(segment, currentNode))
                    // Every segment but the last drops its final point, so the node shared with
                    // the next segment is listed once.
                    if (i > 1 && routeNodesBetweenNodes.size > 1) {
                        routeNodesBetweenNodes.removeAt(routeNodesBetweenNodes.size - 1)
                    }
                    // The first point of each segment after the first is a junction and is marked
                    // CROSS.
                    if (i < visitedNodes.size - 1) {
                        routeNodesBetweenNodes[0].type = RoutePointType.CROSS
                    }
                    routeNodes.addAll(routeNodesBetweenNodes)
                }
            }

            // Resets the shared node state so the next search starts from unset distances and
            // links.
            clearNodes(nodes)

            if (routeNodes.isNotEmpty()) {
                route = Route(routeNodes)
            }
        }

        return route
    }

    private fun printPath(destination: RouteNode?) {
        val path = StringBuilder()
        path.append("End -> ")
        var temp: RouteNode? = destination

        while (temp != null) {
            if (temp.type == RouteNodeType.NORMAL) {
                path.append("${temp.id} (${temp.distance}) -> ")
            }
            temp = temp.previous
        }

        path.append("Start")

        println("DPath $path")
    }

    private fun clearNodes(nodes: List<RouteNode>) {
        for (node in nodes) {
            node.distance = Double.MAX_VALUE
            node.previous = null
            node.type = RouteNodeType.NORMAL
        }
    }

    /**
     * Uses only the segment nearest to start and treats both coordinates as lying on it, with no
     * graph search.
     */
    fun findRouteInTrip(start: LatLngAlt, destination: LatLngAlt): Route? {

        var route: Route? = null
        val segment: RouteSegment = segmentClosestToLocation(start)

        route = findRouteInTheSameSegment(segment, start, destination)

        return route
    }

    /**
     * Projects each coordinate onto its closest sub-segment, where index k spans points k-1 and k,
     * so both indices must be at least 1. The route opens and closes with these projected points,
     * which carry id -1.
     */
    private fun findRouteInTheSameSegment(segment: RouteSegment, start: LatLngAlt, destination: LatLngAlt): Route? {

        var route: Route?
        val routePoints: MutableList<RoutePoint>

        val segmentPoints = segment.currentPoints
        val startIndex: Int = segment.closestSubSegmentIndexToPoint(start)
        val destinationIndex: Int = segment.closestSubSegmentIndexToPoint(destination)

        val startPoint = start.closestPointBetween(segmentPoints[startIndex], segmentPoints[startIndex - 1])
        val destinationPoint = destination.closestPointBetween(segmentPoints[destinationIndex], segmentPoints[destinationIndex - 1])

        // Add the start point
        // Add all points between nodes
        // Add the destination point
        routePoints = mutableListOf()
        routePoints.add(RoutePoint(startPoint.latitude, startPoint.longitude, startPoint.altitude, id = -1))
        val first: Int
        val last: Int
        // Moving forward takes the points after the start up to the one before the destination;
        // moving backward runs the other way. When the indices differ, last is added after the loop.
        if (destinationIndex > startIndex) {
            first = startIndex
            last = destinationIndex - 1
        } else {
            first = startIndex - 1
            last = destinationIndex

        }
        // Start index 2 and destination 5 give first 2 and last 4, adding points 2, 3, 4. Start 5
        // and destination 2 add 4, 3, 2. Equal indices start at last, so nothing is added between
        // the two projected points.
        var i = if (startIndex == destinationIndex) last else first
        while (i != last) {

            routePoints.add((segmentPoints[i]))

            i = if (first < last) {
                i + 1
            } else {
                i - 1
            }
        }
        if (startIndex != destinationIndex) routePoints.add(segmentPoints[last])
        routePoints.add(RoutePoint(destinationPoint.latitude, destinationPoint.longitude, destinationPoint.altitude, id = -1))

        route = Route(routePoints)

        return route
    }

    /**
     * Picks the segment with the smallest distanceToPoint. The -1 sentinel makes the first segment
     * the initial pick, ties keep the earlier segment, and the list must not be empty.
     */
    private fun segmentClosestToLocation(location: LatLngAlt): RouteSegment {
        var closestDistance: Double = -1.0
        var closestSegmentIndex = 0

        for ((index, segment) in segments.withIndex()) {
            val distance = segment.distanceToPoint(location)
            if (distance < closestDistance || closestDistance < 0) {
                closestSegmentIndex = index
                closestDistance = distance
            }
        }

        return segments[closestSegmentIndex]
    }

    private fun pointsFromNodeToNode(segment: RouteSegment, startNode: RouteNode): List<RoutePoint> {

        var pointsFromNodeToNode: List<RoutePoint> = segment.currentPoints

        // Keeps start-to-end order only when the given node is the segment's start node. Otherwise
        // the points are reversed, including when the segment has no start node.
        if (segment.startNode == null || segment.startNode!!.id != startNode.id) {
            pointsFromNodeToNode = pointsFromNodeToNode.reversed()
        }

        return pointsFromNodeToNode
    }


}
