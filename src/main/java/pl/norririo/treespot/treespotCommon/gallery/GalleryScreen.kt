/*
 * Opens GalleryActivity for a fixed photo list. The photos are wrapped in a parcelable provider
 * and put into the intent extras, so the activity can read them back and load them.
 */
package pl.norririo.treespot.treespotCommon.gallery

import android.content.Context
import android.content.Intent
import android.os.Bundle

import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.treespot.coretreespotbridge.gallery.putPhotoProvider

class GalleryScreen(private val photos: List<PhotoWithDescription>) {

    fun show(context: Context) {
        val provider = PhotoToItemProvider(photos)
        val bundle = Bundle().putPhotoProvider(provider)
        val intent = Intent(context, GalleryActivity::class.java)
        intent.putExtras(bundle)
        context.startWithDefaultAnimation(intent)
    }
}
