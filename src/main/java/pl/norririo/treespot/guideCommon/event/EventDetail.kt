/*
 * A detail record built around an Event, with description, contacts, recommended and favourite
 * flags, categories, multimedia and related places. Every overridden member reads from the wrapped
 * event each time it is accessed, so nothing is copied. Because it is a data class, equals and
 * copy cover all constructor properties, including the event itself.
 */
package pl.norririo.treespot.guideCommon.event

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.baseItem.Detailed
import pl.norririo.treespot.treespotCommon.baseItem.EmailAddress
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.PhoneNumbers
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Placementable
import pl.norririo.treespot.treespotCommon.baseItem.Www

/**
 * Name, position and address data are taken from the wrapped event.
 */
data class EventDetail(
    val event: Event,
    val description: HtmlDescription,
    val isRecommended: Boolean,
    override val www: Www,
    override val email: EmailAddress,
    override val numbers: PhoneNumbers,
    val isFavourite: Boolean,
    val inCategories: List<Category.Child>,
    val multimedia: List<ItemMultimedia>,
    val relatedPlaces: List<Place>,
) : Photographed, Named, Detailed, Placementable {

    /**
     * Search words come from the event, so matching is the same in list and detail views.
     */
    override val wordsTable: List<String>
        get() = event.wordsTable

    override val name: String
        get() = event.name

    /**
     * Uses the event's own picture id, so the detail view shows the same thumbnail as the event.
     */
    override fun getThumbPhoto(size: ImageSize): Photo =
        event.getThumbPhoto(size)

    override val position: LatLngAlt
        get() = event.position

    /**
     * Taken from the event's own implementation rather than worked out here from position.
     */
    override val hasPosition: Boolean
        get() = event.hasPosition

    /**
     * The address parts come from the event, so a copy with a changed event changes them too.
     */
    override val address: String
        get() = event.address

    override val postalCode: String
        get() = event.postalCode

    override val cityName: String
        get() = event.cityName

}
