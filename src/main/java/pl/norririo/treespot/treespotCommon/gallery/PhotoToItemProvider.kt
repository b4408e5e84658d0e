/*
 * A Parcelable provider that turns photos with descriptions into gallery items, with each title
 * and author taken from the description. It is written as a count followed by each photo, and
 * CREATOR reads the same layout back, so both sides must change together.
 */
package pl.norririo.treespot.treespotCommon.gallery

import android.os.Parcel
import android.os.Parcelable

import pl.norririo.library.photo_gallery_library.PhotoItem
import pl.norririo.treespot.coretreespotbridge.gallery.PhotoItemProvider

class PhotoToItemProvider(val photos: List<PhotoWithDescription>) : PhotoItemProvider {

    /**
     * The mapping runs on each call and keeps the list order.
     */
    override suspend fun loadPhotoItems(): Collection<PhotoItem> = photos.map { photo ->
        photo.photo.let { PhotoItem(it, photo.description.title, photo.description.author) }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val size = photos.size
        parcel.writeInt(size)
        photos.forEach { photo ->
            photo.writeToParcel(parcel, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PhotoToItemProvider> {
        override fun createFromParcel(parcel: Parcel): PhotoToItemProvider {
            // The count comes first; e.g. 2 means two PhotoWithDescription records follow.
            val count = parcel.readInt()
            val photos = ArrayList<PhotoWithDescription>(count)
            repeat(count) {
                photos.add(PhotoWithDescription.CREATOR.createFromParcel(parcel))
            }
            return PhotoToItemProvider(photos)
        }

        override fun newArray(size: Int): Array<PhotoToItemProvider?> = arrayOfNulls(size)
    }


}
