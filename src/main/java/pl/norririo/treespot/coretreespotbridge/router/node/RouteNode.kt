/*
 * Routing graph vertex holding its incident segments and mutable previous, distance and type
 * fields; segmentToNode picks the segment joining it to a neighbour.
 */
package pl.norririo.treespot.coretreespotbridge.router.node

import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

class RouteNode(
    var position: LatLngAlt? = null,
    var elevation: Double = 0.0,
    override val id: Int,
) : Entity(id) {
    var previous: RouteNode? = null
    var distance: Double = 0.0
    var type = RouteNodeType.ERROR
    val segments = ArrayList<RouteSegment>()

    fun segmentToNode(node: RouteNode): RouteSegment? {
        var minSegment: RouteSegment? = null
        for (s in segments) {
            if (s.hidden) continue
            // A visible segment whose middle node shares the target's type hands the lookup to
            // that middle node, aimed back at this node.
            if (s.middleNode != null && node.type == s.middleNode!!.type) {
                return s.middleNode!!.segmentToNode(this)
            }
            // Otherwise keep the lowest-weight visible segment touching the target; on ties the
            // earlier one stays, and the result is null if none matches.
            if ((s.endNode?.id == node.id
                        || s.startNode?.id == node.id)
                && (minSegment == null || s.weight < minSegment.weight)
            ) {
                minSegment = s
            }
        }

        return minSegment
    }



}
