/*
 * Holds the summary of one news entry, keyed by its ItemId, and exposes its single photo and
 * identity through shared item interfaces.
 */
package pl.norririo.treespot.guideCommon.news

import java.util.Date
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed

/**
 * This is basic News information.
 * This information are returned when getNews() method is called in NewsRepository
 * @see pl.norririo.treespot.guideCommon.news.repository.NewsRepository
 */
data class News(
    val id: ItemId,
    override val name: String,
    private val photo: Photo,
    val date: Date?,
    private var customAttributes: HashMap<String, Any>?
): IdentifiableEntity, Named, Photographed {

    /**
     * Every requested size returns the same stored photo, so the size argument has no effect.
     */
    override fun getThumbPhoto(size: ImageSize): Photo {
        return photo
    }

    override fun equalsById(other: IdentifiableEntity): Boolean {
        // Matches only another News with an equal id; other fields are ignored.
        return (other as? News)?.id == id
    }
}
