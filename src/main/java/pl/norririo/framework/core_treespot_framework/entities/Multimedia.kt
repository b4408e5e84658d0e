/*
 * Holds one media record of an item and builds its image URL from the application base URL, the
 * type text, the id and the size. Stream records keep JSON in dataValue, which the data property
 * parses on each read. The record passes between components as a Parcelable, writing and reading
 * its fields in one fixed order.
 */
package pl.norririo.framework.core_treespot_framework.entities

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Moshi

import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.baseEntity.Entity
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

data class Multimedia(
    override val id: Int,
    var itemId: Int = -1,
    var type: MultimediaType = MultimediaType.ERROR,
    var role: String = "",
    var author: String = "",
    private var dataValue: String = "",
    var title: String = "",
) : Entity(id), Parcelable {

    // For streams, dataValue holds JSON and only its url is exposed
    var data: String
        get() {
            // A new Moshi instance is built on every read. Malformed JSON, any thrown error or a
            // null url all yield an empty string.
            return if (type == MultimediaType.STREAM) {
                try {
                    Moshi.Builder().build()
                        .adapter(StreamData::class.java).fromJson(dataValue)?.url ?: ""
                } catch (t: Throwable) {
                    ""
                }
            } else {
                dataValue
            }
        }
        set(value) {
            // Stores the value as given, so for a stream the caller must set the whole JSON and
            // not only a url.
            dataValue = value
        }

    /**
     * Runs the block only for IMAGE or OLD_PHOTO records and does nothing for other types.
     */
    fun isPhoto(block: (Multimedia) -> Unit) {
        if (type == MultimediaType.IMAGE || type == MultimediaType.OLD_PHOTO)
            block(this)
    }

    fun isPhoto() = type == MultimediaType.IMAGE || type == MultimediaType.OLD_PHOTO

    fun isNormalRole() = role.isEmpty()

    fun isPanorama() = type == MultimediaType.PANORAMA

    /**
     * For id 42, the result is the base URL followed by media/, the type text, /42/, the size text
     * and .jpg.
     */
    fun getUrl(size: ImageSize = TreespotApplication.settings.defaultPhotoSize): String =
        "${TreespotApplication.baseUrl}media/${type.text}/$id/${size.text}.jpg"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Multimedia> {
            override fun createFromParcel(parcel: Parcel) = Multimedia(parcel)
            override fun newArray(size: Int): Array<Multimedia?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * The write order must match the read order in the private constructor. dataValue is written
     * raw, so stream JSON survives the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(itemId)
        parcel.writeString(type.name)
        parcel.writeString(role)
        parcel.writeString(author)
        parcel.writeString(dataValue)
        parcel.writeString(title)
    }

    private constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        itemId = parcel.readInt(),
        type = MultimediaType.valueOf(parcel.readString()!!),
        role = parcel.readString()!!,
        author = parcel.readString()!!,
        dataValue = parcel.readString()!!,
        title = parcel.readString()!!,
    )
}
