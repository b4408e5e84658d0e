/*
 * Shows one Photo in a ZoomageView inside a fragment. newInstance stores the position, photo,
 * scale type and zoom flag as arguments. On first creation onViewCreated reads those arguments;
 * after recreation it reads the values from saved state instead. The photo is always taken from
 * the arguments and is never saved. The placeholder can be set only through setPlaceholder, and it
 * survives recreation through onSaveInstanceState.
 */
package pl.norririo.library.photopager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.photopager.zoom_image_view.ZoomageView

class ImageFragment : Fragment() {

    private var position: Int = 0

    private var scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP

    private var file: Photo? = null

    /**
     * Null means no placeholder is added to the request.
     */
    private var placeholderRes: Int? = null

    private var zoomEnabled = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The two sources are exclusive. Arguments are read only when there is no saved state, and
        // after recreation only the keys present in the saved Bundle replace the field defaults.
        if (savedInstanceState == null) {
            position = arguments?.getInt(POSITION) ?: 0
            // The cast to a nullable type turns a missing key into null, which falls back to
            // CENTER_CROP instead of throwing.
            scaleType = (arguments?.getSerializable(ARGS_SCALE_TYPE) as ImageView.ScaleType?) ?: ImageView.ScaleType.CENTER_CROP
            zoomEnabled = arguments?.getBoolean(ARGS_ZOOM) ?: false
        }

        savedInstanceState?.let {

            // The placeholder is saved only when it is non-null. Without this containsKey check,
            // getInt would return 0 and set an id of 0.
            if (it.containsKey(SAVED_PLACEHOLDER))
                placeholderRes = it.getInt(SAVED_PLACEHOLDER)

            if (it.containsKey(SAVED_POSITION))
                position = it.getInt(SAVED_POSITION)

            if (it.containsKey(SAVED_SCALE_TYPE))
                scaleType = it.getSerializable(SAVED_SCALE_TYPE) as ImageView.ScaleType

            if (it.containsKey(SAVED_ZOOM))
                zoomEnabled = it.getBoolean(SAVED_ZOOM)

        }

        // The photo is read on both first creation and restore, because onSaveInstanceState never
        // stores it.
        if (arguments?.containsKey(ARGS_MULTIMEDIA_FILE) == true) {
            file = arguments?.getParcelable(ARGS_MULTIMEDIA_FILE)
        }

        // With a photo, its Context request gets a transition. Without one, a request for an empty
        // Url is built, so the placeholder and loadInto steps below still have a request to work
        // on.
        val noPhotoRequest = file?.load(context!!)?.addTransition() ?: Photo.Url("").load(context!!)
        // The placeholder is attached before loadInto, so it applies to this load.
        placeholderRes?.let { res -> noPhotoRequest.addPlaceholder(res) }

        // A single flag controls both pinch zoom and panning.
        requireView().findViewById<ZoomageView>(R.id.photo).isZoomable = zoomEnabled
        requireView().findViewById<ZoomageView>(R.id.photo).isTranslatable = zoomEnabled

        requireView().findViewById<ZoomageView>(R.id.photo).setScaleType(scaleType)
        noPhotoRequest.loadInto(requireView().findViewById<ZoomageView>(R.id.photo))
    }

    /**
     * This only sets the field. It affects the image only if it is called before onViewCreated
     * runs, or indirectly after recreation through saved state. Passing null clears it.
     */
    fun setPlaceholder(@DrawableRes noPhotoRes: Int?) {
        placeholderRes = noPhotoRes
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        placeholderRes?.let {
            outState.putInt(SAVED_PLACEHOLDER, it)
        }

        outState.putInt(SAVED_POSITION, position)
        outState.putSerializable(SAVED_SCALE_TYPE, scaleType)
        outState.putBoolean(SAVED_ZOOM, zoomEnabled)
    }

    companion object {
        private val TAG = ImageFragment::class.java.simpleName
        /**
         * Every key is prefixed with the class's simple name, and argument keys and saved-state
         * keys are kept as separate strings.
         */
        private val POSITION = TAG + "POSITION"
        private val ARGS_MULTIMEDIA_FILE = TAG + "ARGS_MULTIMEDIA_FILE"
        private val ARGS_ZOOM = TAG + "ARGS_ZOOM"
        private val ARGS_SCALE_TYPE = TAG + "ARGS_SCALE_TYPE"
        private val SAVED_PLACEHOLDER = TAG + "SAVED_PLACEHOLDER"
        private val SAVED_POSITION = TAG + "SAVED_POSITION"
        private val SAVED_SCALE_TYPE = TAG + "SAVED_SCALE_TYPE"
        private val SAVED_ZOOM = TAG + "SAVED_ZOOM"

        /**
         * The photo must be Parcelable to fit in the arguments Bundle, which every Photo subclass
         * is.
         */
        fun newInstance(position: Int, file: Photo, scaleType: ImageView.ScaleType, zoomEnabled: Boolean): ImageFragment {
            val args = Bundle()
            args.putInt(POSITION, position)
            args.putParcelable(ARGS_MULTIMEDIA_FILE, file)
            args.putBoolean(ARGS_ZOOM, zoomEnabled)
            args.putSerializable(ARGS_SCALE_TYPE, scaleType)
            val fragment = ImageFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
