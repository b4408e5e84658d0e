package pl.norririo.treespot.guideCommon.news

import java.util.Date
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named

/**
 * This is detail News information.
 * This information are returned when getNewsDetail(id) method is called in NewsRepository
 * @see pl.norririo.treespot.guideCommon.news.repository.NewsRepository
 */
data class NewsDetail(
    val id: ItemId,
    override val name: String,
    val description: HtmlDescription,
    val multimedia: List<ItemMultimedia>,
    val dateAdd: Date?,
    val dateModify: Date?,
    private var customAttributes: HashMap<String, Any>?

): IdentifiableEntity, Named {
    /**
     * Identity is by id alone, and a NewsDetail never matches a News with the same id, since the
     * safe cast fails and yields false.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean {
        return (other as? NewsDetail)?.id == id
    }
}
