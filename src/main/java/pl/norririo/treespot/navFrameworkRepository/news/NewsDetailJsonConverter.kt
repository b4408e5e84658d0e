/*
 * Converts a news-article JSON object into a NewsDetail. fromJson reads the expected keys into a
 * typed map, using parseMedia for the media array and converting both date strings to dates. It
 * then puts an image for thumb_id at the front of the media list and builds the detail with custom
 * attributes left null.
 */
package pl.norririo.treespot.navFrameworkRepository.news

import com.github.alvezo.extendedMoshi.read.ReadType
import com.github.alvezo.extendedMoshi.read.createReadObjectMap
import com.squareup.moshi.JsonReader

import pl.norririo.framework.guide.extensions.toTreespotDate
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.news.NewsDetail
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

object NewsDetailJsonConverter {

    fun fromJson(jsonReader: JsonReader): NewsDetail {
        return jsonReader.createReadObjectMap(
            "id" to ReadType.Int,
            "thumb_id" to ReadType.Int,
            "title" to ReadType.String,
            "content" to ReadType.String,
            "media" to ReadType.Custom { parseMedia(it) },
            "date_add" to ReadType.Custom { it.nextString().toTreespotDate() },
            "date_modify" to ReadType.Custom { it.nextString().toTreespotDate() },
        )
            .let { map ->
                val media = map.getCustom<MutableList<ItemMultimedia>>("media")
                // The thumbnail goes first in the media list
                media.add(
                    0,
                    ItemMultimedia.ScaledPhoto.Image(map.getInt("thumb_id"),"","","")
                )
                // The id, title and content use non-null getters, while both dates use the
                // nullable custom getter.
                NewsDetail(
                    id = ItemId(map.getInt("id")),
                    name = map.getString("title"),
                    description = HtmlDescription(map.getString("content")),
                    multimedia = media,
                    dateAdd = map.getNullableCustom("date_add"),
                    dateModify = map.getNullableCustom("date_modify"),
                    customAttributes = null
                )
            }
    }

    private fun parseMedia(jsonReader: JsonReader): List<ItemMultimedia> {
        // The list is built as a MutableList because fromJson reads it back as one and inserts the
        // thumbnail. For example, thumb_id 5 with media ids [7, 9] ends up as images 5, 7, 9.
        return mutableListOf<ItemMultimedia>().apply {
            jsonReader.beginArray()
            while (jsonReader.hasNext()) {
                // Each array element is read as an object, but only its id is requested. Every
                // image gets empty strings for its other three constructor arguments.
                val id = jsonReader
                    .createReadObjectMap("id" to ReadType.Int)
                    .getInt("id")

                add(ItemMultimedia.ScaledPhoto.Image(id,"","",""))
            }
            // The array must be closed after the loop so the reader can go on to the next key of
            // the outer object.
            jsonReader.endArray()
        }
    }
}
