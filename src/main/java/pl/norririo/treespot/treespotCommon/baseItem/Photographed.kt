/*
 * Marks an item that can provide a Photo thumbnail at a requested ImageSize.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

interface Photographed {
    fun getThumbPhoto(size: ImageSize): Photo
}
