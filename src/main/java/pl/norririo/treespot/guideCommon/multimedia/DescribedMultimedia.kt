/*
 * Describes a photo fetched at a chosen size that also carries a title and an author, which
 * getWithDescription pairs with the photo.
 */
package pl.norririo.treespot.guideCommon.multimedia

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.PhotoDescription
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

interface DescribedMultimedia {
    fun get(imageSize: ImageSize): Photo
    val title: String
    val author: String
    /**
     * Fetches through get, then wraps author and title, in that order, into a PhotoDescription.
     */
    fun getWithDescription(imageSize: ImageSize): PhotoWithDescription {
        val photo = get(imageSize)
        val description = PhotoDescription(author, title)
        return PhotoWithDescription(photo, description)
    }
}
