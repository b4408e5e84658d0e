/*
 * Models a two-level category tree whose entries can be passed between Android components as
 * Parcelables. A Parent embeds its Child list and writes each child's fields inline after a count,
 * while a Child keeps only its parent's id. Both build icon and marker photos from their id and a
 * requested ImageSize through UrlProvider.
 */
package pl.norririo.treespot.guideCommon.category

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

/**
 * The base fields are passed up through the constructors of Parent and Child; hasIcon and
 * hasMarker stay private and only decide whether the photo getters build a URL.
 */
sealed class Category(
    val id: Int,
    val name: String,
    val type: CategoryType,
    private val hasIcon: Boolean,
    private val hasMarker: Boolean,
) : IdentifiableEntity, Parcelable {
    /**
     * When hasIcon is false, no URL is looked up and a Photo.Url of an empty string is returned,
     * so callers always get a non-null Photo.
     */
    fun getIconPhoto(size: ImageSize): Photo = if (hasIcon) Photo.Url(UrlProvider.getCategoryIconUrl(id, size))
    else Photo.Url("")

    /**
     * Follows the same rule as getIconPhoto, gated by hasMarker and using the marker URL.
     */
    fun getMarkerPhoto(size: ImageSize): Photo = if (hasMarker) Photo.Url(UrlProvider.getCategoryMarkerUrl(id, size))
    else Photo.Url("")

    data class Parent(
        private val _id: Int,
        private val _name: String,
        private val _type: CategoryType,
        private val _hasIcon: Boolean,
        private val _hasMarker: Boolean,
        val children: List<Child>
    ) : Category(_id, _name, _type, _hasIcon, _hasMarker) {
        override fun describeContents(): Int = 0

        // Field order here must match createFromParcel exactly, since a Parcel has no field names;
        // the type is stored by its enum name and booleans as 1 or 0.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(_id)
            parcel.writeString(_name)
            parcel.writeString(_type.name)
            parcel.writeInt(if (_hasIcon) 1 else 0)
            parcel.writeInt(if (_hasMarker) 1 else 0)
            // The count goes first so the reader knows how many Child records follow inline; each
            // child is written directly, without its own CREATOR tag.
            parcel.writeInt(children.size)
            children.forEach { it.writeToParcel(parcel, 0) }
        }

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<Parent> = object : Parcelable.Creator<Parent> {
                // If a CategoryType constant is renamed or removed, valueOf throws on data written
                // earlier, and a null string fails at the !! check.
                override fun createFromParcel(parcel: Parcel): Parent = Parent(
                    parcel.readInt(),
                    parcel.readString()!!,
                    CategoryType.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    List(parcel.readInt()) { Child.CREATOR.createFromParcel(parcel) }
                )

                override fun newArray(size: Int): Array<Parent?> = arrayOfNulls(size)
            }
        }
    }

    data class Child(
        private val _id: Int,
        private val _name: String,
        private val _type: CategoryType,
        private val _hasIcon: Boolean,
        private val _hasMarker: Boolean,
        val parentId: Int
    ) : Category(_id, _name, _type, _hasIcon, _hasMarker) {
        override fun describeContents(): Int = 0

        /**
         * Mirrors Parent's layout, except that parentId replaces the child list as the last int.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(_id)
            parcel.writeString(_name)
            parcel.writeString(_type.name)
            parcel.writeInt(if (_hasIcon) 1 else 0)
            parcel.writeInt(if (_hasMarker) 1 else 0)
            parcel.writeInt(parentId)
        }

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<Child> = object : Parcelable.Creator<Child> {
                override fun createFromParcel(parcel: Parcel): Child = Child(
                    parcel.readInt(),
                    parcel.readString()!!,
                    CategoryType.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt()
                )

                override fun newArray(size: Int): Array<Child?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Only ids are compared, so a Parent and a Child sharing an id count as equal here, whereas
     * data-class equals also compares name, type, flags and children or parentId.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean = other is Category && other.id == this.id
}
