/*
 * Defines a router controller that builds a router from plain segments or navigation ingredients,
 * runs caller code against it through a posted callback, and returns its segments and segment
 * styles from suspending calls.
 */
package pl.norririo.framework.core_treespot_framework.router.base

import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.coretreespotbridge.router.RouterIngredients
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStylesMap

interface ControlledRouter {

    fun post(onRouterRunnable: (Router) -> Unit)

    fun createBasicRouter(segments: List<RouteSegment>)

    fun createNavigationRouter(ingredients: RouterIngredients)

    fun initListeners()

    fun isAlive(): Boolean

    suspend fun getStyledMap(): SegmentStylesMap

    suspend fun getAllSegments(): List<RouteSegment>

}
