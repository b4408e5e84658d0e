/*
 * Serves event lists and single event details by running SQL on the IO dispatcher through two
 * ItemRepository instances and mapping the framework entities onto Event. The list path silently
 * drops rows lacking either date, while the detail path fails on a missing row or date. After the
 * row is read, the detail path adds categories, multimedia and related places from the injected
 * repositories.
 */
package pl.norririo.treespot.navFrameworkRepository.item

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.guide.converters.ItemConverter
import pl.norririo.framework.guide.converters.SimpleEventConverter
import pl.norririo.framework.guide.entities.Item
import pl.norririo.framework.guide.entities.SimpleEvent
import pl.norririo.framework.guide.repository.ItemRepository
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.EventDetail
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.treespotCommon.baseItem.EmailAddress
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.PhoneNumbers
import pl.norririo.treespot.treespotCommon.baseItem.Www

class EventBridgeRepository(
    private val itemMultimediaRepository: ItemMultimediaRepository,
    private val categoryRepository: CategoryRepository,
    private val placeRepository: PlaceRepository
) : EventRepository {

    /**
     * Reads full Item rows for getEventDetail, while eventRepository below reads the lighter
     * SimpleEvent rows for getEvents.
     */
    private val itemDetailRepository = ItemRepository(ItemConverter())

    private val eventRepository = ItemRepository(SimpleEventConverter())

    override suspend fun getEventDetail(itemId: ItemId): EventDetail = withContext(DispatcherProvider.IO) {

        // Selects all columns plus event attributes for the single row whose id equals the raw id.
        val sql = ItemSqlBuilder()
            .withAllForItem()
            .filterById { FilterOption.EQ(it, itemId.rawValue) }
            .withEventAttributes()
            .buildSql()

        // Throws a NullPointerException when no row matches the id.
        val item = itemDetailRepository.simpleGetAndConvertItem(sql)!!

        item.toEvent().let {

            // isRecommended is true only when the stored flag is exactly 1, so both 0 and 2 give
            // false. Categories and multimedia are looked up by the converted event's id, while
            // related places use the requested itemId.
            EventDetail(
                event = it,
                description = HtmlDescription(item.description),
                isRecommended = item.recommended == 1,
                www = Www(item.www),
                email = EmailAddress(item.email),
                numbers = PhoneNumbers(item.phone),
                isFavourite = item.isInPlanner,
                inCategories = categoryRepository.getCategoriesOf(it.id),
                multimedia = itemMultimediaRepository.get(it.id),
                relatedPlaces = placeRepository.getPlacesRelatedToEvent(itemId)
            )
        }

    }

    /**
     * Runs the caller's SQL as given, so the list can be shorter than the number of rows returned.
     */
    override suspend fun getEvents(sql: RawSql): List<Event> {

        return withContext(DispatcherProvider.IO) {

            eventRepository.simpleGetAndConvertItems(sql)
                .mapNotNull { it.toEvent() }
        }

    }

    private fun SimpleEvent.toEvent(): Event? {

        // Returning null lets getEvents drop the row through mapNotNull instead of failing.
        if (dateStart == null || dateEnd == null) return null

        return Event(
            id = ItemId(id),
            position = BaseLatLngAlt(latitude, longitude),
            name = name,
            categoryId = categoryId,
            pictureId = photoId,
            startDate = dateStart!!,
            endDate = dateEnd!!,
            address = address,
            postalCode = postalCode,
            cityName = city
        )
    }

    private fun Item.toEvent(): Event {

        // Unlike the SimpleEvent version, a missing date here throws IllegalStateException, so
        // getEventDetail fails for an undated event.
        checkNotNull(dateStart)
        checkNotNull(dateEnd)

        return Event(
            id = ItemId(id),
            position = BaseLatLngAlt(latitude, longitude),
            name = name,
            categoryId = categoryId,
            pictureId = photoId,
            startDate = dateStart!!,
            endDate = dateEnd!!,
            address = address,
            postalCode = postalCode,
            cityName = city
        )
    }
}
