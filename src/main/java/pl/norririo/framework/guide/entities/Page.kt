/*
 * Holds a page's slug, name, content and images as strings under an id that, unlike the other
 * fields, has no default and must be given. Parceling keeps these five values in one fixed order.
 */
package pl.norririo.framework.guide.entities

import android.os.Parcel
import android.os.Parcelable

import pl.norririo.library.baseEntity.Entity

data class Page(override val id: Int,
                var slug: String = "",
                var name: String = "",
                var content: String = "",
                var images: String = "") : Entity(id), Parcelable {

    override fun describeContents() = 0

    /**
     * Writes id and then the four strings. CREATOR must read them in exactly this order, and its
     * !! reads rely on none of them having been written as null, which the non-null properties
     * ensure.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeString(slug)
            writeString(name)
            writeString(content)
            writeString(images)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Page> = object : Parcelable.Creator<Page> {
            override fun createFromParcel(source: Parcel): Page {
                return Page(
                        source.readInt(),
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Page?> {
                return arrayOfNulls(size)
            }
        }
    }
}
