/*
 * Models the stream JSON held by Multimedia, with a url and a type field.
 */
package pl.norririo.framework.core_treespot_framework.entities

import com.squareup.moshi.Json

data class StreamData(
    var url: String,
    @Json(name = "type") var typeValue: String
) {
    var streamType: StreamType = StreamType.HTML
        get() = when (typeValue) {
            StreamType.HTML.tag -> StreamType.HTML
            else -> StreamType.HTML
        }
}
