/*
 * Represents the full form of an article: besides the BaseItem fields it carries an HTML
 * description and its multimedia, and builds its thumbnail from pictureId in the same way Article
 * does.
 */
package pl.norririo.treespot.guideCommon.article

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.item.BaseItem
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

data class ArticleDetail(
    override val id: ItemId,
    override val name: String,
    override val categoryId: Int,
    val description: HtmlDescription,
    val multimedia: List<ItemMultimedia>,
    private val pictureId: Int
) : BaseItem {
    override val wordsTable: List<String>
        get() = super.wordsTable

    override fun getThumbPhoto(size: ImageSize): Photo {
        // pictureId 0 gives a Photo.Url with an empty string; any other id is passed with the
        // requested size to UrlProvider to get the URL.
        return if (pictureId == 0)
        Photo.Url("")
    else {
        val itemPictureUrl = UrlProvider.getItemPictureUrl(pictureId, size)
        Photo.Url(itemPictureUrl)}
    }

    override fun equalsById(other: IdentifiableEntity): Boolean {
        // Only another ArticleDetail can match; an Article with the same ItemId does not.
        return (other as? ArticleDetail)?.id == id
    }
}
