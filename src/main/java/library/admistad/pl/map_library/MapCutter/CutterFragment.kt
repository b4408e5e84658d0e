package library.admistad.pl.map_library.MapCutter

import android.content.res.ColorStateList
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import library.admistad.pl.map_library.ControlledMapView.LifeCycleController
import library.admistad.pl.map_library.R

/**
 * A map with a frame over it: the user moves the map under the frame, and the host (activity or
 * parent fragment, as CallBack) hears the map coordinates of the frame's corners on every camera move.
 */
class CutterFragment : Fragment() {

    interface CallBack {
        fun onCameraZoomChanged(zoom: Float)
        fun onCoordinatesChanged(nw: LatLng, se: LatLng, ne: LatLng, sw: LatLng)
    }

    /** What is drawn on the map itself besides the frame over it. */
    enum class Drawing { NONE }

    class Builder(private val latitude: Double, private val longitude: Double) {
        private var drawing = Drawing.NONE
        private var tintColorRes = 0
        private var zoom = 10
        private var drawableRes = 0

        fun drawSquareOnMap(drawing: Drawing) = apply { this.drawing = drawing }

        fun tintOnDrawable(colorRes: Int) = apply { tintColorRes = colorRes }

        fun mapZoom(zoom: Int) = apply { this.zoom = zoom }

        fun drawable(drawableRes: Int) = apply { this.drawableRes = drawableRes }

        fun build() = CutterFragment().apply {
            arguments = bundleOf(
                LATITUDE to latitude, LONGITUDE to longitude, DRAWING to drawing.name,
                TINT to tintColorRes, ZOOM to zoom, DRAWABLE to drawableRes
            )
        }
    }

    private var lastZoom: Float? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_map_cutter, container, false)
        val args = requireArguments()
        val frame = view.findViewById<ImageView>(R.id.cutter_frame)
        args.getInt(DRAWABLE).takeIf { it != 0 }?.let(frame::setImageResource)
        args.getInt(TINT).takeIf { it != 0 }?.let { frame.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), it)) }

        val mapView = view.findViewById<ControlledMapView>(R.id.cutter_map)
        LifeCycleController(viewLifecycleOwner).register(mapView)
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync { map ->
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(args.getDouble(LATITUDE), args.getDouble(LONGITUDE)), args.getInt(ZOOM).toFloat()))
        }
        mapView.addOnMapCameraMoveAction({ map -> reportFrame(map, frame); false })
        mapView.addOnMapCameraIdleAction({ map -> reportFrame(map, frame); false })
        return view
    }

    private fun reportFrame(map: GoogleMap, frame: View) {
        val callBack = activity as? CallBack ?: parentFragment as? CallBack ?: return
        val zoom = map.cameraPosition.zoom
        if (zoom != lastZoom) {
            lastZoom = zoom
            callBack.onCameraZoomChanged(zoom)
        }
        val projection = map.projection
        callBack.onCoordinatesChanged(
            projection.fromScreenLocation(Point(frame.left, frame.top)),
            projection.fromScreenLocation(Point(frame.right, frame.bottom)),
            projection.fromScreenLocation(Point(frame.right, frame.top)),
            projection.fromScreenLocation(Point(frame.left, frame.bottom))
        )
    }

    private companion object {
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val DRAWING = "drawing"
        const val TINT = "tint"
        const val ZOOM = "zoom"
        const val DRAWABLE = "drawable"
    }
}
