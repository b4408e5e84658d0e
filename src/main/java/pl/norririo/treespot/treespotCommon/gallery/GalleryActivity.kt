/*
 * Shows a photo gallery fragment and fills it with items from a photo provider passed in the
 * launch intent's extras. The fragment is attached empty first, and items load later in the
 * lifecycle scope.
 */
package pl.norririo.treespot.treespotCommon.gallery

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.yield

import pl.norririo.library.photo_gallery_library.PhotoGalleryBuilder
import pl.norririo.treespot.coretreespotbridge.gallery.getPhotoProvider
import pl.norririo.treespot.treespotCommon.R

class GalleryActivity : AppCompatActivity(R.layout.activity_gallery) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails fast when the extras or the provider are missing.
        val photoProvider = intent.extras?.getPhotoProvider()
            ?: throw IllegalArgumentException("Cannot start GalleryActivity without PhotoItemProvider")

        val gallery = PhotoGalleryBuilder()
            .setCurrentItem(0)
            .build()
        // Replaces any fragment in the container, so recreating the activity also replaces the
        // gallery fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, gallery)
            .commitAllowingStateLoss()

        // The block suspends whenever the activity drops below STARTED.
        lifecycleScope.launchWhenStarted {
            val entities = photoProvider.loadPhotoItems()
            // Lets other coroutines run before the items go to the gallery.
            yield()
            gallery.load(entities.toList())
        }
    }
}
