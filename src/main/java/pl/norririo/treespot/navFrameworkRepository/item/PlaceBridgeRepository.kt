/*
 * Serves places by building item queries with ItemSqlBuilder, running them through an
 * ItemRepository on the IO dispatcher and mapping each returned simple item into a Place. The trip
 * and event lookups only build their own query and delegate to getPlaces, which uses a
 * BridgeItemConverter carrying the optional request interferer. The single-place lookup uses a
 * plain SimpleItemConverter instead.
 */
package pl.norririo.treespot.navFrameworkRepository.item

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.guide.converters.SimpleItemConverter
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem
import pl.norririo.framework.guide.repository.ItemRepository
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

class PlaceBridgeRepository : PlaceRepository {

    /**
     * Yields null when no item matches the id, because toPlace runs only on a non-null result.
     */
    override suspend fun getPlace(id: ItemId): Place? = withContext(DispatcherProvider.IO) {
        val sql = ItemSqlBuilder()
            .withSimple()
            .filterById { FilterOption.EQ(it, id.rawValue) }
            .buildSql()
        val converter = SimpleItemConverter()
        val repository = ItemRepository(converter)
        val item = repository.simpleGetAndConvertItem(sql)
        item?.toPlace()
    }

    override suspend fun getPlaces(
        sql: RawSql,
        requestInterferer: (PrimitivesModifier.() -> Unit)?
    ): List<Place> = withContext(DispatcherProvider.IO) {
        // The interferer, which may be null, goes to the converter, so getPlaces and both lookups
        // that delegate to it share this conversion path.
        val converter = BridgeItemConverter(requestInterferer)
        val repository = ItemRepository(converter)
        repository.simpleGetAndConvertItems(sql).map { it.toPlace() }
    }

    override suspend fun getPlacesRelatedToTrip(
        id: ItemId,
        requestInterferer: (PrimitivesModifier.() -> Unit)?
    ): List<Place> {
        // No withContext here, since the switch to IO happens inside getPlaces; results come
        // sorted ascending by trip place distance.
        val sql = ItemSqlBuilder()
            .withSimple()
            .filterByTripId { FilterOption.EQ(it, id.rawValue) }
            .sortTripPlacesByDistance { SortOption.ASC(it) }
            .buildSql()

        return getPlaces(sql, requestInterferer)
    }

    override suspend fun getPlacesRelatedToEvent(eventId: ItemId): List<Place> {
        val sql = ItemSqlBuilder()
            .withSimple()
            .withCity()
            .filterByEventId { FilterOption.EQ(it, eventId.rawValue) }
            .buildSql()

        // Only the query is passed, so the interferer takes the default that getPlaces declares.
        return getPlaces(sql)
    }

    /**
     * Arguments are positional and must follow the order of Place's constructor; the raw id is
     * wrapped in ItemId, and only latitude and longitude go into BaseLatLngAlt.
     */
    private fun AbstractSimpleItem.toPlace(): Place = Place(
        ItemId(id),
        BaseLatLngAlt(latitude, longitude),
        name,
        categoryId,
        photoId,
        address,
        postalCode,
        city,
        customAttributes
    )

}
