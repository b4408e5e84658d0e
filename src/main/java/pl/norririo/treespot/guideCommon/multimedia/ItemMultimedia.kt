/*
 * Models an item's multimedia as a closed hierarchy of sized photos, HTML streams and sounds. Each
 * ScaledPhoto builds its picture URL from its id and the requested ImageSize through UrlProvider.
 * The kinds that have an author also implement DescribedMultimedia, so they can be paired with a
 * description.
 */
package pl.norririo.treespot.guideCommon.multimedia

import java.io.File
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

sealed class ItemMultimedia(
    val id: Int,
    val role: String,
) {

    /**
     * Delegates to the exhaustive when in prettyToString, so any new subclass also needs a
     * matching print branch there.
     */
    override fun toString(): String = prettyToString()

    sealed class ScaledPhoto(
        id: Int,
        role: String,
        val title: String,
    ) : ItemMultimedia(id, role) {

        // Uses only this entry's own id and the size; role and title play no part in the URL.
        fun get(imageSize: ImageSize): Photo {
            return Photo.Url(UrlProvider.getItemPictureUrl(id, imageSize))
        }

        class Image(
            id: Int,
            role: String,
            override val author: String,
            title: String,
        ): ScaledPhoto (id, role, title), DescribedMultimedia

        class Panorama(
            id: Int,
            role: String,
            override val author: String,
            val type: Type,
            title:String,
        ): ScaledPhoto(id, role, title), DescribedMultimedia {
            enum class Type {
                FLAT,
                SPHERIC,
                CUBIC;

                companion object {
                    /**
                     * Matches only the exact lowercase names, so any other text, such as "Flat",
                     * throws IllegalArgumentException.
                     */
                    fun fromString(string: String): Type =
                        when (string) {
                            "flat" -> FLAT
                            "spheric" -> SPHERIC
                            "cubic" -> CUBIC
                            else -> throw IllegalArgumentException("Couldn't parse $string to Panorama type")
                        }
                }
            }
        }

        class Oldphoto(
            id: Int,
            role: String,
            override val author: String,
            val userPosition: LatLngAlt,
            val targetPosition: LatLngAlt,
            internal val relatedId: Int?,
            title: String,
        ): ScaledPhoto(id, role, title), DescribedMultimedia {
            /**
             * Returns null when relatedId is null. Otherwise it builds the URL from relatedId
             * instead of this photo's id, with the same size.
             */
            fun getRelatedPhoto(imageSize: ImageSize): Photo? {
                return relatedId?.let { Photo.Url(UrlProvider.getItemPictureUrl(it, imageSize)) }
            }
        }

        class Youtube(
            id: Int,
            role: String,
            val key: String,
            title: String
        ): ScaledPhoto(id, role, title) {
            private val YOUTUBE_PREFIX = "http://m.youtube.com/watch?v="

            /**
             * Recomputed on each read by appending key to the prefix, so a key of abc gives the
             * prefix followed directly by abc.
             */
            val fullUrl
            get() = YOUTUBE_PREFIX + key
        }
    }

    class Stream(
        id: Int,
        role: String,
        val url: String,
        val type: Type,
    ): ItemMultimedia(id, role) {
        enum class Type {
            HTML
        }
    }

    class Sound(
        id: Int,
        role: String,
        val title: String
    ): ItemMultimedia(id, role) {
        /**
         * Built from the id alone through a different UrlProvider call than the photos use, with
         * no size involved.
         */
        fun getUrl(): String = UrlProvider.getMultimediaUrl(id)
        val file: File?
            get() = null
    }
}
