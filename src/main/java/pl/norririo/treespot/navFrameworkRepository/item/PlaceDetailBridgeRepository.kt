/*
 * Builds PlaceDetail values from item rows fetched with ItemSqlBuilder queries, then adds
 * categories, multimedia and related trips from the three injected repositories. getPlaceDetail
 * loads one item by id inside the IO dispatcher, and getPlaceDetailsRelatedToTrip loads a trip's
 * items sorted ascending by distance. Both send each item through mapItemToPlaceDetail, which
 * makes three further suspend lookups per item.
 */
package pl.norririo.treespot.navFrameworkRepository.item

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.guide.converters.ItemConverter
import pl.norririo.framework.guide.entities.Item
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem
import pl.norririo.framework.guide.repository.ItemRepository
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.PlaceDetail
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.baseItem.EmailAddress
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.PhoneNumbers
import pl.norririo.treespot.treespotCommon.baseItem.Www

class PlaceDetailBridgeRepository(
    private val itemMultimediaRepository: ItemMultimediaRepository,
    private val categoryRepository: CategoryRepository,
    private val tripRepository: TripRepository,
) : PlaceDetailRepository {

    /**
     * Shared by both queries and always converts rows with a fresh ItemConverter into Item.
     */
    private val itemDetailRepository = ItemRepository<Item>(ItemConverter())

    override suspend fun getPlaceDetail(itemId: ItemId): PlaceDetail {
        return withContext(DispatcherProvider.IO){
            val sql = ItemSqlBuilder()
                .withAllForItem()
                .filterById { id -> FilterOption.EQ(id, itemId.rawValue) }
                .buildSql()

            // If no row matches the id, the non-null assertion throws NullPointerException instead
            // of returning.
            val item = itemDetailRepository.simpleGetAndConvertItem(sql)!!

            mapItemToPlaceDetail(item)
        }
    }

    /**
     * Unlike getPlaceDetail, this body is not wrapped in withContext, so it runs on the caller's
     * dispatcher.
     */
    override suspend fun getPlaceDetailsRelatedToTrip(id: ItemId): List<PlaceDetail> {
        val sql = ItemSqlBuilder()
            .withAllForItem()
            .filterByTripId { FilterOption.EQ(it, id.rawValue) }
            .sortTripPlacesByDistance { SortOption.ASC(it) }
            .buildSql()

        // Items are mapped one after another, so a trip with 5 places costs 15 extra repository
        // calls.
        return itemDetailRepository.simpleGetAndConvertItems(sql).map { mapItemToPlaceDetail(it) }
    }


    private suspend fun mapItemToPlaceDetail(item : Item): PlaceDetail {
        // The place id built here is reused by the category, multimedia and trip lookups below.
        val place = item.toPlace()
        // isRecommended is true only when recommended equals exactly 1, so 0 or 2 both give false.
        return PlaceDetail(
            place = place,
            description = HtmlDescription(description = item.description),
            isRecommended = item.recommended == 1,
            www = Www(item.www),
            email = EmailAddress(item.email),
            numbers = PhoneNumbers(item.phone),
            parentId = ItemId(item.parentId),
            isFavourite = item.isInPlanner,
            inCategories = loadCategories(place.id),
            multimedia = itemMultimediaRepository.get(place.id),
            relatedTrips = tripRepository.getTripsRelatedTo(place.id)
        )
    }

    /**
     * Arguments are positional, so their order must follow Place's constructor; latitude and
     * longitude are paired into one BaseLatLngAlt.
     */
    private fun AbstractSimpleItem.toPlace(): Place {
        return Place(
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


    private suspend fun loadCategories(id: ItemId): List<Category.Child> = categoryRepository.getCategoriesOf(id)


}
