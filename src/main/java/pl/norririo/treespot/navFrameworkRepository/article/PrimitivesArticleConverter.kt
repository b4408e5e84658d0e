/*
 * Builds an Article from one row of primitive attribute values, reading id, translated name,
 * category id and photo id by column key, and passes the possibly null custom attributes straight
 * through.
 */
package pl.norririo.treespot.navFrameworkRepository.article

import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

object PrimitivesArticleConverter {
    fun convert(attributesReader: PrimitivesReader, customAttributes: HashMap<String, Any>?): Article {
        return Article(
            ItemId(attributesReader.getInt("item.id")),
            attributesReader.getString("item_translation.name"),
            attributesReader.getInt("item.category_id"),
            attributesReader.getInt("photo_id"), customAttributes
        )
    }
}
