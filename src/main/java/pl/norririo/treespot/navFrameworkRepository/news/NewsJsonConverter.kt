/*
 * Turns a JSON stream of news into News objects. fromJson reads the top-level object and passes
 * the value under "news" to parseNews, which walks an array and reads id, title, thumb and date
 * from each element. Each element becomes one News whose thumb is wrapped as a URL photo and whose
 * custom attributes are null.
 */
package pl.norririo.treespot.navFrameworkRepository.news

import com.github.alvezo.extendedMoshi.read.ReadType
import com.github.alvezo.extendedMoshi.read.createReadObjectMap
import com.squareup.moshi.JsonReader
import java.util.Date
import pl.norririo.framework.guide.extensions.toTreespotDate
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.news.News

object NewsJsonConverter {
    fun fromJson(jsonReader: JsonReader): List<News> {
        return jsonReader.createReadObjectMap("news" to ReadType.Custom(::parseNews)).getCustom("news")
    }

    private fun parseNews(jsonReader: JsonReader): List<News> {
        val newsList = mutableListOf<News>()
        // beginArray and endArray bracket the loop, so the value under "news" must be a JSON
        // array, and an empty array yields an empty list.
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            val readMap = jsonReader.createReadObjectMap(
                "id" to ReadType.Int,
                "title" to ReadType.String,
                "thumb" to ReadType.String,
                "date" to ReadType.Custom { it.nextString().toTreespotDate() }
            )
            val news = News(
                id = ItemId(rawValue = readMap.getInt("id")),
                name = readMap.getString("title"),
                photo = Photo.Url(url = readMap.getString("thumb")),
                date = readMap.getCustom<Date>("date"),
                customAttributes = null
            )
            newsList.add(news)
        }
        jsonReader.endArray()
        return newsList
    }
}
