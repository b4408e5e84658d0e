/*
 * Builds an ArticleDetail from one row of primitive attribute values, wrapping the translated
 * description text in HtmlDescription.
 */
package pl.norririo.treespot.navFrameworkRepository.article

import pl.norririo.treespot.guideCommon.article.ArticleDetail
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

object PrimitivesArticleDetailConverter {
    /**
     * Reads the same columns as PrimitivesArticleConverter plus "item_translation.description";
     * the list argument is always empty here.
     */
    fun convert(attributesReader: PrimitivesReader): ArticleDetail {
        // The argument order differs from Article: the description and the list come before the
        // photo id, so each reader call must stay at its constructor position.
        return ArticleDetail(
            ItemId(attributesReader.getInt("item.id")),
            attributesReader.getString("item_translation.name"),
            attributesReader.getInt("item.category_id"),
            HtmlDescription(attributesReader.getString("item_translation.description")), emptyList(),
            attributesReader.getInt("photo_id")
        )
    }
}
