/*
 * Represents a category as a parcelable entity whose identity is its id alone. The id drives the
 * icon and marker URLs, equality and hashing, while the other fields are plain data carried
 * through a Parcel. loadIcon feeds getIconUrl into the application's image manager and wraps the
 * result as a drawable. writeToParcel and CREATOR must keep the same field order, because the
 * parcel holds no field names.
 */
package pl.norririo.framework.guide.entities

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable

import io.reactivex.Single

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.baseEntity.Entity
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

data class ItemCategory(override var id: Int = 0,
                        var name: String = "",
                        var type: CategoryType = CategoryType.ERROR,
                        var parentId: Int = 0,
                        var slug: String = "",
                        var publicApp: Boolean = true,
                        var marker: Boolean = false,
                        var icon: Boolean = false) : Entity(id), Parcelable {

    /**
     * Both URL helpers use only id and size; the SMALL default is also the size loadIcon fetches.
     */
    fun getIconUrl(size: ImageSize = ImageSize.SMALL) = UrlProvider.getCategoryIconUrl(id, size)

    fun getMarkerUrl(size: ImageSize = ImageSize.SMALL) = UrlProvider.getCategoryMarkerUrl(id, size)

    fun loadIcon(): Single<Drawable> {
        return TreespotApplication.imageManager
                .download(getIconUrl())
                .map {
                    // The downloaded result is wrapped using the application's resources rather
                    // than a caller-supplied context.
                    BitmapDrawable(TreespotApplication.application.resources, it)
                }
    }

    /**
     * Name, type, slug and the flags are ignored, so two categories with equal ids are equal as
     * long as Entity's own equals also agrees.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemCategory) return false
        if (!super.equals(other)) return false

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes the Entity hash with id; for example, a super hash of 7 and an id of 5 give 31 * 7
        // + 5 = 222.
        var result = super.hashCode()
        result = 31 * result + id
        return result
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeString(name)
            // The enum is stored by name, so valueOf in createFromParcel throws
            // IllegalArgumentException if CategoryType no longer has that constant.
            writeString(type.name)
            writeInt(parentId)
            writeString(slug)
            // Booleans are written as 1 or 0 and read back with any non-zero value meaning true.
            writeInt(if (publicApp) 1 else 0)
            writeInt(if (marker) 1 else 0)
            writeInt(if (icon) 1 else 0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ItemCategory> = object : Parcelable.Creator<ItemCategory> {

            override fun createFromParcel(source: Parcel): ItemCategory {
                return ItemCategory(
                        source.readInt(),
                        source.readString()!!,
                        CategoryType.valueOf(source.readString()!!),
                        source.readInt(),
                        source.readString()!!,
                        source.readInt() != 0,
                        source.readInt() != 0,
                        source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<ItemCategory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
