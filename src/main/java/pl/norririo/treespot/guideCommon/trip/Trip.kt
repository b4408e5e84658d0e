/*
 * Models a trip as a positionable item with its distance, durations in both directions and
 * difficulty. Both photo getters build URL photos through UrlProvider: the thumbnail from the
 * private picture id, the category photo from the category id.
 */
package pl.norririo.treespot.guideCommon.trip

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.units_library.time.Minute
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty

data class Trip(
	override val id: ItemId,
	override val position: LatLngAlt,
	override val name: String,
	override val categoryId: Int,
	private val pictureId: Int,
	val distance: Meter,
	val duration: Minute,
	val reversedDuration: Minute,
	val difficulty: TripDifficulty,
	private val customAttributes: HashMap<String, Any?>?
) : BasePositionableItem {

	/**
	 * Matches on id alone, and only against another Trip; any other entity type compares unequal
	 * even with the same id.
	 */
	override fun equalsById(other: IdentifiableEntity): Boolean {
		return (other as? Trip)?.id == this.id
	}

	/**
	 * The URL is rebuilt on every call from pictureId and the requested size.
	 */
	override fun getThumbPhoto(size: ImageSize): Photo = Photo.Url(UrlProvider.getItemPictureUrl(pictureId, size))

	fun getCategoryPhoto(size: ImageSize): Photo = Photo.Url(UrlProvider.getCategoryIconUrl(categoryId, size))
}
