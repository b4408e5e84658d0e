/*
 * Declares suspending lookups of Place items: one place by id, and lists of places by raw SQL, by
 * related event or by related trip.
 */
package pl.norririo.treespot.guideCommon.place.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

interface PlaceRepository {

    /**
     * The nullable result lets an id with no matching place yield null instead of a Place.
     */
    suspend fun getPlace(id: ItemId): Place?

    suspend fun getPlaces(
        sql: RawSql,
        requestInterferer: (PrimitivesModifier.() -> Unit)? = null
    ): List<Place>

    suspend fun getPlacesRelatedToEvent(eventId: ItemId): List<Place>

    /**
     * Takes the same optional requestInterferer as getPlaces, a lambda with PrimitivesModifier as
     * receiver that defaults to null. The event lookup has no such parameter.
     */
    suspend fun getPlacesRelatedToTrip(
        id: ItemId,
        requestInterferer: (PrimitivesModifier.() -> Unit)? = null
    ): List<Place>
}
