/*
 * Loads routing data (nodes, points, segments and segment styles) through three per-type
 * repositories and returns it in one of two forms: a single RouterIngredients bundle, or a list of
 * fully populated segments for one trip. Every load is an RxJava Single. The bundle path runs four
 * independent queries in parallel with zip on the io scheduler. The trip path first loads the
 * segments, then issues three more queries per segment. Both paths share the repositories created
 * once per instance.
 */
package pl.norririo.framework.guide.repository

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4
import io.reactivex.schedulers.Schedulers
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.router.FastRoutePointConverter
import pl.norririo.framework.guide.converters.router.RouteNodeConverter
import pl.norririo.framework.guide.converters.router.RouteSegmentConverter
import pl.norririo.framework.guide.repository.router.RouteNodeRepository
import pl.norririo.framework.guide.repository.router.RoutePointRepository
import pl.norririo.framework.guide.repository.router.RouteSegmentRepository
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteNodeSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.route.RoutePointSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteSegmentSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.router.RouterIngredients
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.IdSegmentStyle
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

open class RouterRepository {

    /**
     * Serves both the chunked full point load and the per-segment point queries of the trip path.
     */
    private val routePointRepository =
        RoutePointRepository(FastRoutePointConverter())
    private val routeSegmentRespository =
        RouteSegmentRepository(RouteSegmentConverter())
    private val routeNodeRespository =
        RouteNodeRepository(RouteNodeConverter())

    /**
     * zip emits only after all four Singles succeed, and fails as soon as any one fails. The
     * lambda passes points first to createRouterIngredients, which differs from the order of the
     * zip sources.
     */
    fun loadRouterIngredients(): Single<RouterIngredients> {
        return Single.zip(
            loadNodes(RouteNodeSqlBuilder().withAll()),
            loadPoints(RoutePointSqlBuilder()),
            loadSegments(RouteSegmentSqlBuilder().withAll()),
            loadSegmentColorsFromParams(),
            Function4<List<RouteNode>, MutableList<RoutePoint>, List<RouteSegment>,
                    HashMap<Int, List<IdSegmentStyle>>, RouterIngredients>
            { nodes: List<RouteNode>, points: MutableList<RoutePoint>, segments: List<RouteSegment>,
              segmentstyles: HashMap<Int, List<IdSegmentStyle>> ->
                createRouterIngredients(points, nodes, segments, segmentstyles)
            }).subscribeOn(Schedulers.io())
    }

    /**
     * Open so that a subclass can build the bundle differently; loadRouterIngredients always goes
     * through this method.
     */
    open fun createRouterIngredients(
        points: MutableList<RoutePoint>,
        nodes: List<RouteNode>,
        segments: List<RouteSegment>,
        segmentStyles: HashMap<Int, List<IdSegmentStyle>>
    ): RouterIngredients {
        return RouterIngredients(points, nodes, segments, segmentStyles)
    }

    /**
     * The style map comes straight from the segment repository, with no SQL builder involved.
     */
    private fun loadSegmentColorsFromParams(): Single<HashMap<Int, List<IdSegmentStyle>>> {
        return routeSegmentRespository.loadSegmentToSegmentStyles()
    }


    /**
     * An empty trip gives an empty list, because fromIterable emits nothing and toList still
     * completes. No subscribeOn is set here, so the queries run on whichever thread subscribes.
     */
    fun loadRouterIngredientsByTripId(id: Int): Single<List<RouteSegment>> {
        val nodeBuilder = RouteNodeSqlBuilder().withAll()
        val pointBuilder = RoutePointSqlBuilder().withAll()
        return loadSegments(RouteSegmentSqlBuilder().withAll().filterByTripId { FilterOption.EQ(it, id) })

            .flatMapObservable { Observable.fromIterable(it) }
            .concatMap { segment ->

                // Fill each segment with its start node, end node and points
                val startNodeSingle = routeNodeRespository.getAndConvertItem(
                    nodeBuilder.filterById { FilterOption.EQ(it, segment.startNodeId) }.buildSql(false)
                )
                // The same nodeBuilder instance is filtered again here and for every segment,
                // rather than a new builder being created.
                val endNodeSingle = routeNodeRespository.getAndConvertItem(
                    nodeBuilder.filterById { FilterOption.EQ(it, segment.endNodeId) }.buildSql(false)
                )
                val pointsSingle = routePointRepository.getAndConvertItems(
                    pointBuilder.filterBySegmentId { FilterOption.EQ(it, segment.id) }.buildSql(false)
                )
                // concatMap subscribes to each segment's zip only after the previous one finishes.
                // Segments are therefore filled one at a time and stay in query order.
                Single.zip(
                    startNodeSingle,
                    endNodeSingle,
                    pointsSingle,
                    Function3<RouteNode, RouteNode, List<RoutePoint>, RouteSegment> { t1, t2, points ->
                        segment.startNode = t1
                        segment.endNode = t2
                        // The segment object is changed in place, and that same instance is
                        // emitted.
                        segment.setPoints(points)
                        return@Function3 segment
                    }
                ).flatMapObservable { segmentFull -> Observable.just(segmentFull) }

                }.toList()
    }


    private fun loadSegments(sqlBuilder: RouteSegmentSqlBuilder): Single<List<RouteSegment>> {
        return routeSegmentRespository.getAndConvertItems(sqlBuilder.buildSql())
    }

    private fun loadNodes(sqlBuilder: RouteNodeSqlBuilder): Single<List<RouteNode>> {
        return routeNodeRespository.getAndConvertItems(sqlBuilder.buildSql())
    }

    /**
     * Unlike nodes and segments, the point builder is passed without being built and without
     * withAll(); the repository loads it in chunks.
     */
    private fun loadPoints(sqlBuilder: RoutePointSqlBuilder): Single<MutableList<RoutePoint>> {
        return routePointRepository.loadAllByChunks(sqlBuilder)
    }
}
