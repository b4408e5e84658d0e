/*
 * Represents an article entry in lists through the shared BaseItem contract: it exposes id, name
 * and category, derives a thumbnail photo from its picture id, and treats two entities as the same
 * item only by comparing ids.
 */
package pl.norririo.treespot.guideCommon.article

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.item.BaseItem
import pl.norririo.treespot.guideCommon.item.ItemId

data class Article (
    override val id: ItemId,
    override val name: String,
    override val categoryId: Int,
    private val pictureId: Int,
    private var customAttributes: HashMap<String, Any>?
): BaseItem {

    override val wordsTable: List<String>
        get() = super.wordsTable

    override fun getThumbPhoto(size: ImageSize): Photo {
        // A pictureId of 0 skips the URL lookup and returns a Photo.Url holding an empty string.
        return if (pictureId == 0)
            Photo.Url("")
        else {
            val itemPictureUrl = UrlProvider.getItemPictureUrl(pictureId, size)
            Photo.Url(itemPictureUrl)
        }
    }

    override fun equalsById(other: IdentifiableEntity): Boolean {
        // Any non-Article, even an ArticleDetail with the same id, yields false.
        return (other as? Article)?.id == id
    }
}
