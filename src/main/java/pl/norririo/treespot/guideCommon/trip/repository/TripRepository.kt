/*
 * Declares trip lookups: a single trip by id, which may be null, lists built from caller-supplied
 * SQL with an optional request modifier, the trips' data description, and trips related to a given
 * item.
 */
package pl.norririo.treespot.guideCommon.trip.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.TripDataDescription
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

interface TripRepository {
    suspend fun getTrip(id: ItemId): Trip?
    suspend fun getTrips(
        sql: RawSql,
        requestInterferer: (PrimitivesModifier.() -> Unit)? = null,
    ): List<Trip>
    suspend fun getDataDescription():TripDataDescription
    suspend fun getTripsRelatedTo(itemId: ItemId):List<Trip>
}
