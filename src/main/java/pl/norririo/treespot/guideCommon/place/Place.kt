/*
 * Models a positioned place with id, coordinates, name, category, picture id, postal address and
 * an optional attribute map, acting as both BasePositionableItem and Placementable. Photo URLs are
 * built on demand by UrlProvider from the stored ids.
 */
package pl.norririo.treespot.guideCommon.place

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.baseItem.Placementable

data class Place(
    override val id: ItemId,
    override val position: LatLngAlt,
    override val name: String,
    override val categoryId: Int,
    private val pictureId: Int,
    override val address: String,
    override val postalCode: String,
    override val cityName: String,
    private var customAttributes: HashMap<String, @JvmSuppressWildcards Any?>?,
) : BasePositionableItem, Placementable {

    /**
     * Read-only view of customAttributes; it is null when no attributes were given.
     */
    val attributes: Map<String, Any?>?
        get() = customAttributes

    /**
     * Matches on id only; for a non-Place the safe cast gives null, so the result is false.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean =
        (other as? Place)?.id == id

    /**
     * A pictureId of 0 yields an empty URL without calling UrlProvider.
     */
    override fun getThumbPhoto(size: ImageSize): Photo.Url =
        if (pictureId == 0) Photo.Url("")
        else Photo.Url(UrlProvider.getItemPictureUrl(pictureId, size))

    fun getCategoryPhoto(size: ImageSize): Photo.Url =
        Photo.Url(UrlProvider.getCategoryIconUrl(categoryId, size))

}
