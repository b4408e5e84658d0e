package pl.norririo.treespot.guideCommon.news.repository

import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.news.News
import pl.norririo.treespot.guideCommon.news.NewsDetail

/**
 * This is main interface which give access to News data from this application
 */
interface NewsRepository {
    /**
     * Return basic news information including name, photo, date and id reference to simple detail
     * @return List<News>
     */
    suspend fun getNews(): List<News>

    /**
     * Return detail information about particular news id.
     * Contains description and multimedia information
     * @param id
     * @return NewsDetail
     */
    suspend fun getNewsDetail(id: ItemId): NewsDetail
}
