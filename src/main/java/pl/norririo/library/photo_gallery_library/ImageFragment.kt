/*
 * Shows one photo with an optional title and author line. newInstance packs the Photo, author and
 * title into the fragment's arguments Bundle, and onViewCreated reads them back by the same keys.
 * The photo loads in a coroutine tied to the fragment's lifecycle, with a progress bar shown while
 * Photo.get runs and the bitmap put on the zoomable image view afterwards. Title and author views
 * are hidden when their strings are empty.
 */
package pl.norririo.library.photo_gallery_library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pl.norririo.library.photo_utils_library.Photo

class ImageFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.photo_gallery_image_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launch {
            // Without a Photo argument the coroutine ends before the progress bar is shown.
            val photo = arguments?.getParcelable<Photo>(argsPhoto) ?: return@launch

            withContext(Dispatchers.Main) {
                requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE
            }
            // A null bitmap only hides the progress bar and leaves the image view as it was.
            val bitmap = photo.get(context!!)
            withContext(Dispatchers.Main) {
                requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                bitmap?.let {
                    requireView().findViewById<TouchImageView>(R.id.image_view)
                        ?.setImageBitmap(bitmap)
                    requireView().findViewById<TouchImageView>(R.id.image_view)
                        ?.scaleType = ImageView.ScaleType.MATRIX
                    requireView().findViewById<TouchImageView>(R.id.image_view)?.setZoom(1f)
                }
            }
        }

        view.findViewById<TextView>(R.id.title)?.apply {
            // A missing title argument is treated like an empty one, so the view is hidden.
            val text = arguments?.getString(argsTitle) ?: ""
            if (text.isNotEmpty()) {
                visibility = View.VISIBLE
                this.text = text
            } else {
                visibility = View.GONE
            }
        }

        view.findViewById<TextView>(R.id.author)?.apply {
            val text = arguments?.getString(argsAuthor) ?: ""
            if (text.isNotEmpty()) {
                visibility = View.VISIBLE
                this.text = text
            } else {
                visibility = View.GONE
            }
        }
    }

    companion object {

        /**
         * These keys are private, so newInstance is the only way for outside code to fill the
         * arguments.
         */
        private const val argsPhoto = "ARGS_PHOTO"
        private const val argsAuthor = "ARGS_AUTHOR"
        private const val argsTitle = "ARGS_TITLE"

        /**
         * The values go into the arguments Bundle so they are still there when the system
         * recreates the fragment.
         */
        fun newInstance(photo: Photo, author: String, title: String) = ImageFragment().apply {
            this.arguments = Bundle().apply {
                putParcelable(argsPhoto, photo)
                putString(argsAuthor, author)
                putString(argsTitle, title)
            }
        }
    }
}
