package pl.norririo.library.photo_gallery_library

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The gallery's photos and the page shown, kept across recreation of the gallery fragment.
 */
class PhotoGalleryViewModel : ViewModel() {
    /**
     * The page to reopen after recreation; 0 shows the first photo.
     */
    var index = 0
    val items = MutableLiveData<List<PhotoItem>>()
}
