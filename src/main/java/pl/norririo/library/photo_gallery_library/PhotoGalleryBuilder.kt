/*
 * Stores the starting page in a Bundle and hands it as arguments to a new PhotoGallery, which
 * reads it on first view creation.
 */
package pl.norririo.library.photo_gallery_library

import android.os.Bundle

class PhotoGalleryBuilder {

    private val arguments = Bundle()

    fun setCurrentItem(position: Int): PhotoGalleryBuilder {
        arguments.putInt(INDEX, position)
        return this
    }

    fun build(): PhotoGallery {
        val gallery = PhotoGallery()
        gallery.arguments = arguments
        return gallery
    }

    companion object {
        private val TAG = PhotoGallery::class.java
        /**
         * Key shared with PhotoGallery, built from that class's simple name.
         */
        internal val INDEX = TAG.simpleName + "INDEX"

    }

}
