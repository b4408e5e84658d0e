/*
 * Supplies route segments for trips by loading every segment from the router and keeping those
 * whose id matches a trip item id. Trip ids come from an item SQL query that combines a trip
 * category filter with the caller's modifiers and runs through the trip repository. Every returned
 * segment gets the same fixed attribute values, and requests for tag-based styling throw an
 * exception.
 */
package pl.norririo.treespot.navFrameworkRepository.segment

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierCreator
import pl.norririo.treespot.guideCommon.segment.SegmentWithAttribute
import pl.norririo.treespot.guideCommon.segment.StylableSegment
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.segment.attribute.SegmentAttribute
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

class GpxStyledSegmentsRepository(
    private val controlledRouter: ControlledRouter,
    private val tripRepository: TripRepository
) : StyledSegmentsRepository {

    /**
     * Builds the same trip query as getIds inline on the Default dispatcher, then getByTripsId
     * switches to IO to load and filter segments.
     */
    override suspend fun get(
        itemModifiers: List<ItemModifier>,
    ): List<StylableSegment> = withContext(DispatcherProvider.Default) {
        val tripTypeFilter: ItemSqlBuilder =
            ItemSqlBuilder().filterByType { FilterOption.EQ(it, CategoryType.TRIP) }
        val sql =
            SqlItemModifierCreator.createSql(tripTypeFilter, itemModifiers)
        val ids = tripRepository.getTrips(sql).map { it.id }
        getByTripsId(ids)
    }

    override suspend fun getStyledWithTags(
        itemModifiers: List<ItemModifier>,
        tagId: Int
    ): List<StylableSegment> {
        // Always throws, so callers must not ask this repository for tag-styled segments.
        throw IllegalStateException("GPX Segments cannot be styled with tags")
    }

    override suspend fun getSegmentAttributes(itemModifiers: List<ItemModifier>): List<SegmentAttribute> {
        // itemModifiers is not used here, so this returns an attribute for every router segment,
        // not only those of matching trips.
        return controlledRouter.getAllSegments().map { SegmentAttribute(it.id, false, 0, true) }
    }

    override suspend fun getSegmentsWithAttributes(itemModifiers: List<ItemModifier>): List<SegmentWithAttribute> {
        // Each matched segment is paired with an attribute keyed by that segment's own id.
        return getIds(itemModifiers).let { ids ->
            val fileSegments = getByTripsId(ids)
            fileSegments.map {
                SegmentWithAttribute(
                    it,
                    SegmentAttribute(it.id, false, 0, true)
                )
            }
        }
    }

    internal suspend fun getIds(itemModifiers: List<ItemModifier>): List<ItemId> {
        val tripTypeFilter: ItemSqlBuilder =
            ItemSqlBuilder().filterByType { FilterOption.EQ(it, CategoryType.TRIP) }
        val sql =
            SqlItemModifierCreator.createSql(tripTypeFilter, itemModifiers)
        return tripRepository.getTrips(sql).map { it.id }
    }

    internal suspend fun getByTripsId(ids: List<ItemId>): List<StylableSegment.Normal> =
        withContext(DispatcherProvider.IO) {
            // Segments are matched on the raw item value, so trips 3 and 7 keep only segments with
            // ids 3 and 7.
            val ids = ids.map { it.rawValue }
            // Loads every segment on each call and then filters it, so an empty id list yields an
            // empty result.
            loadAllSegments().filter {
                ids.contains(it.id)
            }
        }

    internal suspend fun loadAllSegments(): List<StylableSegment.Normal> =
        withContext(DispatcherProvider.IO) {
            controlledRouter.getAllSegments().map { StylableSegment.Normal(it) }
        }


}
