/*
 * Shows a full-screen photo gallery for a list of picture ids passed in the intent, opened at a
 * given position. On first creation it turns each id into a URL item, choosing the URL builder by
 * the type extra. It then places a PhotoGallery fragment in the container and loads the items into
 * it. When the activity is recreated with saved state, none of this is repeated.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.gallery

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.library.photo_gallery_library.PhotoGallery
import pl.norririo.library.photo_gallery_library.PhotoGalleryBuilder
import pl.norririo.library.photo_gallery_library.PhotoItem
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

class QuestGalleryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)

        val position = intent.getIntExtra(QuestGalleryActivity.position, 0)
        val ids = intent.getIntArrayExtra(QuestGalleryActivity.ids)
        val type = intent.getStringExtra(QuestGalleryActivity.type)

        if (savedInstanceState == null) {
            val photos = ArrayList<PhotoItem>()

            for (id in ids) {
                // "quest_game" and "quest" choose their own URL builders. Any other type,
                // including a missing one, falls back to item pictures.
                when (type) {
                    "quest_game" ->
                        photos.add(PhotoItem(Photo.Url(UrlProvider.getQuestGamePictureUrl(id, ImageSize.XXLARGE))))

                    "quest" ->
                        photos.add(PhotoItem(Photo.Url(UrlProvider.getQuestPictureUrl(id, ImageSize.XXLARGE))))

                    else ->
                        photos.add(PhotoItem(Photo.Url(UrlProvider.getItemPictureUrl(id, ImageSize.XXLARGE))))
                }
            }

            val photoGallery: PhotoGallery = PhotoGalleryBuilder()
                .setCurrentItem(position)
                .build()

            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, photoGallery)
                .commit()

            photoGallery.load(photos)
        }
    }

    /**
     * Callers must put the intent extras under these keys. The position defaults to 0 when it is
     * absent.
     */
    companion object {
        const val position = "POSITION"
        const val ids = "IDS"
        const val type = "type"
    }
}
