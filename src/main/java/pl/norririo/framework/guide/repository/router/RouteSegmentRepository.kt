/*
 * Loads route segments and their drawing styles for the router, either through SQL made from query
 * builders or, in GPX mode, from the controlled router's segments in memory. Each builder pushed
 * into the relay becomes raw SQL, its rows are loaded and converted, and the list is wrapped as
 * Loaded. That stream is merged with the behavior subject that the GPX branch feeds, so callers
 * observe one stream whichever source answered. Style lookups run a filtered query and turn the
 * cursor into a map from segment id to one style per trip, with colors resolved against the params
 * held in ColorParamMemory.
 */
package pl.norririo.framework.guide.repository.router

import android.database.Cursor

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core.color.ColorValue
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.core_treespot_framework.state.ListScreenModel
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.colorParams.ColorParamMemory
import pl.norririo.framework.treespot_database.sqlBuilder.route.DrawIngredientsSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteSegmentSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder
import pl.norririo.treespot.coretreespotbridge.router.segment.IdSegmentStyle
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle

class RouteSegmentRepository(converter: Converter<RouteSegment>) :
    Repository<RouteSegment>(converter, TreespotDatabaseManager) {

    /**
     * Being a BehaviorSubject, it replays its latest list to each new subscriber of the merged
     * relay stream. In this class only the GPX branch pushes to it.
     */
    val segmentSubject: Subject<ListScreenModel<RouteSegment>> = BehaviorSubject.create()
    /**
     * concatMap builds the SQL for each builder in push order, subscribing on the IO scheduler.
     * flatMapSingle may run several loads at once, so results can arrive out of push order. The
     * cast widens Loaded to ListScreenModel so mergeWith accepts the subject.
     */
    val segmentCreatorRelay: BiRxRelay<SqlBuilder, ListScreenModel<RouteSegment>> =
        BiRxRelay { builders ->
            builders.subscribeOn(Schedulers.io())
                .concatMap { sql ->
                    sql.buildSql(false)
                        .run { Observable.just(this) }
                }
                .flatMapSingle { rawSql ->
                    getAndConvertItems(
                        rawSql
                    )
                }
                .map { ListScreenModel.Loaded(it) as ListScreenModel<RouteSegment> }
                .mergeWith(segmentSubject)
        }

    fun loadSegmentsByTripId(
        builder: RouteSegmentSqlBuilder = RouteSegmentSqlBuilder().withReversed(),
        ids: List<Int>
    ): Observable<ListScreenModel<RouteSegment>> {
        // The router type picks the source. Any other type starts no load, and the returned
        // observable then carries only what earlier pushes or the subject emit.
        when (TreespotApplication.settings.databaseSettings.routerSettings.routerType) {
            RouterType.NAVIGATION -> segmentCreatorRelay.pushToRelay(
                builder
                    .filterByTripId { FilterOption.IN(it, ids) }
                    .withAll()
            )
            RouterType.GPX -> {
                // The callback gets the router and keeps the segments whose id is in ids. For
                // example, ids [3, 7] keeps only segments 3 and 7 and emits them as one Loaded
                // list.
                TreespotApplication.controlledRouter.post {
                    val list =
                        it.allSegments.filter { segment -> ids.contains(segment.id) }
                    segmentSubject.onNext(ListScreenModel.Loaded(list))
                }
            }
            else -> {}
        }
        // Every call returns the same shared observable, so a subscriber sees the results of all
        // loads, not only the one this call started.
        return segmentCreatorRelay.observable
    }

    fun loadSegmentsByTripId(
        builder: RouteSegmentSqlBuilder = RouteSegmentSqlBuilder().withReversed(),
        vararg id: Int
    ): Observable<ListScreenModel<RouteSegment>> = loadSegmentsByTripId(builder, id.toList())

    /**
     * Returns nothing: the converted segments appear only on segmentCreatorRelay.observable.
     */
    fun loadAllSegments(builder: RouteSegmentSqlBuilder) {
        segmentCreatorRelay.pushToRelay(
            builder
                .withAll()
        )
    }

    /**
     * Suspends while the query and cursor conversion run on the IO dispatcher. A null cursor gives
     * an empty map.
     */
    suspend fun loadSegmentIdsAndStyles(
        builder: DrawIngredientsSqlBuilder = DrawIngredientsSqlBuilder()
    ) = coroutineScope {
        withContext(DispatcherProvider.IO) {
            // Keeps rows whose int param equals the configured segment color param id, and adds
            // the css class column that LineType reads.
            var sql = builder
                .withIntParam {
                    FilterOption.EQ(
                        it,
                        TreespotApplication.settings.databaseSettings.routerSettings.segmentColorParamId.toString()
                    )
                }
                .withCategoryCssClass()
                .buildSql(true)
            println("Filtering with sql $sql")
            val cursor = loader.simpleLoad(sql)
            (cursor?.convertCursorToMap() ?: emptyMap())
        }
    }

    /**
     * Rx twin of loadSegmentIdsAndStyles with the same query. doOnError prints the stack trace but
     * still passes the error on to the subscriber.
     */
    fun loadSegmentToSegmentStyles(
        builder: DrawIngredientsSqlBuilder = DrawIngredientsSqlBuilder()
    ): Single<HashMap<Int, List<IdSegmentStyle>>> {
        var sql = builder
            .withIntParam {
                FilterOption.EQ(
                    it,
                    TreespotApplication.settings.databaseSettings.routerSettings.segmentColorParamId.toString()
                )
            }
            .withCategoryCssClass()
            .buildSql(true)
        val single = loader.load(sql)
            .map { it.convertCursorToMap() }
            .doOnError { it.printStackTrace() }
        return single
    }

    /**
     * Reads the cursor to its end and then closes it, so it cannot be reused afterwards. A row
     * whose value matches no param, or whose color cannot be built, is skipped.
     */
    private fun Cursor.convertCursorToMap(): HashMap<Int, List<IdSegmentStyle>> {
        val params = ColorParamMemory.params
        val map = HashMap<Int, List<IdSegmentStyle>>()

        while (moveToNext()) {
            val value: Int = getInt(getColumnIndex("value"))
            val routeSegmentId = getInt(getColumnIndex("route_segment_id"))
            // When the query has no css_class column, an empty string is passed to
            // LineType.fromString.
            val cssClass = if (getColumnIndex("css_class") == -1) {
                ""
            } else {
                getNullableString(getColumnIndex("css_class"))
            }
            val tripId: Int = getInt(getColumnIndex("trip_has_route_segment.trip_id".removeTableName()))
            val color = ColorValue.fromIntArray(
                params.firstOrNull { it.param_id == value }?.values,
                parseFromHex = true
            )
            color?.let {
                val build = SegmentStyle(
                    color,
                    0,
                    1.5f,
                    LineType.fromString(cssClass)
                )
                // Copies the current list, appends, and stores the copy. For example, rows
                // (segment 5, trip 1) and (segment 5, trip 2) leave map[5] with two styles whose
                // ids are 1 and 2.
                val list = map[routeSegmentId] ?: ArrayList<IdSegmentStyle>()
                val toMutableList = list.toMutableList()
                toMutableList.add(
                    IdSegmentStyle(
                        segmentStyle = build,
                        id = tripId
                    )
                )
                map[routeSegmentId] =
                    toMutableList
            }
        }

        this.close()
        return map
    }


}
