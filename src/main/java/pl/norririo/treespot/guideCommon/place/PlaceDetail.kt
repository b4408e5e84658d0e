/*
 * Bundles a Place with its detail data: description, contact info, flags, categories, multimedia
 * and related trips. Photographed, Named and Placementable are delegated to the wrapped place
 * through Kotlin class delegation, while www, email and numbers are stored here to satisfy
 * Detailed.
 */
package pl.norririo.treespot.guideCommon.place

import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.Detailed
import pl.norririo.treespot.treespotCommon.baseItem.EmailAddress
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.PhoneNumbers
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Placementable
import pl.norririo.treespot.treespotCommon.baseItem.Www

/**
 * Generated equality compares all eleven properties, including the nested place and the lists.
 */
data class PlaceDetail(
    val place: Place,
    val description: HtmlDescription,
    val isRecommended: Boolean,
    override val www: Www,
    override val email: EmailAddress,
    override val numbers: PhoneNumbers,
    val parentId: ItemId,
    val isFavourite: Boolean,
    val inCategories: List<Category.Child>,
    val multimedia: List<ItemMultimedia>,
    val relatedTrips: List<Trip>,
) : Photographed by place, Named by place, Detailed, Placementable by place
