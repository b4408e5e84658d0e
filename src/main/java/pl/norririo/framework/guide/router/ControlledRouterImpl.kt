/*
 * Holds one navigation router and one basic router, and routes callbacks to them. post picks the
 * router from the configured router type. It runs the callback at once if that router exists, and
 * otherwise queues it. When the matching create method builds the router, it publishes state
 * changes and then drains that queue. The database update events start
 * RouterInitializationService, which builds both routers.
 */
package pl.norririo.framework.guide.router

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.core_database.updateService.UpdateFinishedGateway
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.RouterState
import pl.norririo.framework.core_treespot_framework.router.RouterStateGateway
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.treespot.coretreespotbridge.router.NavigationRouter
import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.coretreespotbridge.router.RouterIngredients
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStylesMap

/**
 * Router thread safe wrapper
 */
open class ControlledRouterImpl : ControlledRouter {

    /**
     * Both fields stay null until their create method runs. isAlive reads them without taking the
     * lock.
     */
    protected var navigationRouter: NavigationRouter? = null
    protected var router: Router? = null
    /**
     * These are callbacks posted before their router existed. They are only touched inside
     * synchronized methods, through post or the create methods.
     */
    private val navigationRouterRunnables = ArrayList<(NavigationRouter) -> Unit>()
    private val basicRouterRunnables = ArrayList<(Router) -> Unit>()

    /**
     * Each database switch or router item insert starts a new router build.
     */
    override fun initListeners() {
        UpdateFinishedGateway.databaseUpdateEmitter.subscribe {
            if (it == "action_database_switched" || it == "action_router_item_inserted")
                RouterInitializationService.defaultStart()
        }
    }

    /**
     * The queued callback runs later, on whichever thread calls createNavigationRouter.
     */
    private fun postOnNavigationRouter(onRouterRunnable: (NavigationRouter) -> Unit) {
        val navRouter = navigationRouter

        if (navRouter != null) onRouterRunnable.invoke(navRouter)
        else navigationRouterRunnables.add(onRouterRunnable)
    }

    private fun postOnBasicRouter(onRouterRunnable: (Router) -> Unit) {
        val router = router

        if (router != null) onRouterRunnable.invoke(router)
        else basicRouterRunnables.add(onRouterRunnable)
    }

    /**
     * A (Router) -> Unit can be passed as a NavigationRouter callback, so NavigationRouter is a
     * Router here. For any router type other than NAVIGATION or GPX, the callback is dropped and
     * never runs.
     */
    @Synchronized
    override fun post(onRouterRunnable: (Router) -> Unit) {
        when (TreespotApplication.settings.databaseSettings.routerSettings.routerType) {
            RouterType.NAVIGATION -> postOnNavigationRouter(onRouterRunnable)
            RouterType.GPX -> postOnBasicRouter(onRouterRunnable)
            else -> {}
        }
    }

    /**
     * State subscribers see NAVIGATION_PREPARING before construction and NAVIGATION_CREATED before
     * the queued callbacks run. The lock keeps any new post from slipping in during the drain.
     */
    @Synchronized
    override fun createNavigationRouter(ingredients: RouterIngredients) {
        RouterStateGateway.routerState.onNext(RouterState.NAVIGATION_PREPARING)

        val createdRouter = NavigationRouter(ingredients)
        navigationRouter = createdRouter

        RouterStateGateway.routerState.onNext(RouterState.NAVIGATION_CREATED)

        navigationRouterRunnables.forEach {
            it.invoke(createdRouter)
        }

        navigationRouterRunnables.clear()
    }

    /**
     * This mirrors createNavigationRouter for the GPX router, using PREPARING and CREATED. It
     * drains basicRouterRunnables in the order they were posted.
     */
    @Synchronized
    override fun createBasicRouter(segments: List<RouteSegment>) {
        RouterStateGateway.routerState.onNext(RouterState.PREPARING)

        val createdRouter = Router(segments)
        router = createdRouter

        RouterStateGateway.routerState.onNext(RouterState.CREATED)

        basicRouterRunnables.forEach {
            it.invoke(createdRouter)
        }

        basicRouterRunnables.clear()
    }


    override fun isAlive() = router != null || navigationRouter != null

    /**
     * This suspends until the router for the configured type exists. If post drops the callback,
     * the caller never resumes.
     */
    override suspend fun getAllSegments(): List<RouteSegment> = suspendCoroutine {
        post { router ->
            it.resume(router.allSegments)
        }
    }

    override suspend fun getStyledMap(): SegmentStylesMap = suspendCoroutine {
        post { router ->
            it.resume(router.styleMap)
        }
    }
}
