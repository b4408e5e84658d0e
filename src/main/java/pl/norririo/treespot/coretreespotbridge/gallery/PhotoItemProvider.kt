/*
 * Contract for a Parcelable source that loads gallery photo items from a coroutine.
 */
package pl.norririo.treespot.coretreespotbridge.gallery

import android.os.Parcelable

import pl.norririo.library.photo_gallery_library.PhotoItem

interface PhotoItemProvider : Parcelable {
    suspend fun loadPhotoItems(): Collection<PhotoItem>

}
