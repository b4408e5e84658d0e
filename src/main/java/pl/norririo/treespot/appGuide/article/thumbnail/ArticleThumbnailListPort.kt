/*
 * Callback the thumbnail list uses to ask its host to open an article by item id.
 */
package pl.norririo.treespot.appGuide.article.thumbnail

import pl.norririo.treespot.guideCommon.item.ItemId

interface ArticleThumbnailListPort {

    fun startArticleDetail(itemId: ItemId)
}
