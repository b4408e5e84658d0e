/*
 * Fetches news through NewsApi on the IO dispatcher. Each call runs synchronously with execute,
 * streams the body into a JsonReader and hands it to the matching converter, and use closes the
 * body once parsing ends.
 */
package pl.norririo.treespot.navFrameworkRepository.news

import com.github.alvezo.extendedMoshi.creation.toJsonReader
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.news.News
import pl.norririo.treespot.guideCommon.news.NewsDetail
import pl.norririo.treespot.guideCommon.news.repository.NewsRepository

class NewsNetworkRepository(
    private val api: NewsApi
) : NewsRepository {

    override suspend fun getNews(): List<News> = withContext(DispatcherProvider.IO) {
        // body()!! throws when the call gives no body, so a missing body surfaces as an exception
        // from getNews; getNewsDetail behaves the same way.
        api.getNews().execute().body()!!.use { body ->
            val jsonReader = body.byteStream().toJsonReader()
            NewsJsonConverter.fromJson(jsonReader)
        }
    }

    override suspend fun getNewsDetail(id: ItemId): NewsDetail = withContext(DispatcherProvider.IO) {
        api.getNewsDetail(id.rawValue).execute().body()!!.use { body ->
            body.byteStream()
                .toJsonReader()
                .run { NewsDetailJsonConverter.fromJson(this) }
        }
    }
}
