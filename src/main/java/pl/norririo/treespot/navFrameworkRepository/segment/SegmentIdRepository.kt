/*
 * Resolves route segment ids from item filters: the modifiers become an SQL query over trip items,
 * and the trip ids it finds select segments by trip. getFilteredSegments maps ids back to the
 * router's segments.
 */
package pl.norririo.treespot.navFrameworkRepository.segment

import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.framework.guide.converters.router.RouteSegmentConverter
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteSegmentSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierCreator
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

class SegmentIdRepository(
    private val controlledRouter: ControlledRouter,
    private val tripRepository: TripRepository,
    private val simpleLoader: SimpleLoader
) {

    /**
     * An empty modifier list means no filtering, so every router segment id is returned rather
     * than an empty list.
     */
    suspend fun getSegmentIds(itemModifiers: List<ItemModifier>):List<Int> = if (itemModifiers.isNotEmpty()) {
        val tripIds = getTripIds(itemModifiers)
        getSegmentIdsFromTripIds(tripIds)
    } else controlledRouter.getAllSegments().map { it.id }

    fun getSegmentIdsFromTripIds(tripIds: List<Int>):List<Int> {
        val sql = RouteSegmentSqlBuilder()
            .filterByTripId { FilterOption.IN(it,tripIds) }
            .buildSql()
        // The load result is asserted non-null, so a null result throws here.
        return RouteSegmentConverter().fastConvertToList(simpleLoader.simpleLoad(sql)!!).map { it.id }

    }

    suspend fun getTripIds(itemModifiers: List<ItemModifier>):List<Int> {
        val builder = ItemSqlBuilder()
            .filterByType { FilterOption.EQ(it, CategoryType.TRIP) }
        // The modifiers are added on top of a builder already limited to the TRIP category, so
        // only trips are returned.
        val sql = SqlItemModifierCreator.createSql(builder, itemModifiers)
        return tripRepository.getTrips(sql).map { it.id.rawValue }
    }

    /**
     * An empty id list returns every segment, not none; otherwise segments keep router order, and
     * ids the router lacks are dropped.
     */
    suspend fun getFilteredSegments(segmentIds: List<Int>): List<RouteSegment> = if (segmentIds.isEmpty()) controlledRouter.getAllSegments()
    else controlledRouter.getAllSegments()
        .filter {
        segmentIds.contains(it.id)
    }
}
