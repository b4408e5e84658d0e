/*
 * Defines how a trip's full detail is fetched. By default, its places come from SQL that keeps
 * only places with the trip's id and orders them ascending by distance along the trip.
 */
package pl.norririo.treespot.guideCommon.trip.repository

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

interface TripDetailRepository {
    /**
     * The default places SQL is built from the same id, so trip and places match unless the caller
     * passes other SQL. The optional PrimitivesModifier block can adjust the places request.
     */
    suspend fun getTripDetail(
        id: ItemId,
        placesSql: RawSql = getDefaultPlacesSql(id),
        placesRequestInterferer: (PrimitivesModifier.() -> Unit)? = null,
    ): TripDetail?

    companion object{
        // Places belonging to the trip, sorted by their distance along the trip
        private fun getDefaultPlacesSql(id: ItemId): RawSql {
            return  ItemSqlBuilder()
                .withSimple()
                .filterByTripId{
                    // Requires the trip id column to equal the raw id value exactly.
                    FilterOption.EQ(it, id.rawValue)
                }
                .sortTripPlacesByDistance{
                    SortOption.ASC(it)
                }
                .buildSql()
        }
    }
}
