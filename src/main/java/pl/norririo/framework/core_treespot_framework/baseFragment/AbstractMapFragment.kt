/*
 * Base fragment that hosts a ControlledMapView and forwards the fragment's lifecycle events to it.
 * It wires a layer-picker button and a location button, and turns map bearing and tilt changes
 * into compass-visibility callbacks. The setup runs in stages: onCreate checks for Google Play
 * Services, and onCreateView inflates the layout, sets mapView and privateMapView and requests the
 * map. onViewCreated then builds layerPicker, which the button click and getDialog need. Last,
 * onViewMeasured attaches the location button, the padding and the orientation listener.
 */
package pl.norririo.framework.core_treespot_framework.baseFragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.GoogleMap

import library.admistad.pl.map_library.CameraUpdate.safeUpdate
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import library.admistad.pl.map_library.LayerPicker.Dialog.DialogProvider
import library.admistad.pl.map_library.LayerPicker.LayerPicker
import library.admistad.pl.map_library.LayerPicker.Tile.DefaultTileFactory
import library.admistad.pl.map_library.LocationButton.LocationButton
import library.admistad.pl.map_library.R

import pl.norririo.framework.core.coreInflater.CoreInflater
import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.library.view_utils_library.dip

abstract class AbstractMapFragment : ArgumentProcessorFragment(), DialogProvider {

    open val mapButtonId: Int = R.id.map_layer_button
    open val locationButtonId: Int = R.id.location_button
    open val mapId: Int = R.id.map_view
    var locationButton: View? = null
    lateinit var mapView: ControlledMapView
    /**
     * Nullable copy of mapView. The lifecycle forwards use it so that they do nothing before
     * onCreateView runs, where reading the lateinit mapView would throw.
     */
    private var privateMapView: ControlledMapView? = null
    lateinit var layerPicker: LayerPicker
    /**
     * Built on the first getDialog call and reused after that.
     */
    private var layerDialog: MaterialDialog? = null
    /**
     * The last reported compass state. The callback fires only when this state flips, not on every
     * orientation event.
     */
    private var compassVisible = false

    protected val offlineMapsPath: String by lazy {
        TreespotApplication.fileSettings.getFileProvider(FileType.MAP).path
    }

    open val tileFactory: DefaultTileFactory by lazy {
        DefaultTileFactory(requireContext(), offlineMapsPath)
    }
    open val savePickedLayer: Boolean = true
    open val defaultZoom: Float = 17f

    open val coreInflater: CoreInflater by lazy {
        CoreInflater(requireContext()).withBaseLayout(baseMapLayoutId)
    }

    abstract val baseMapLayoutId: Int
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without Google Play Services the map cannot be shown, so leave for the dedicated screen
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            // With Play Services missing, the activity is finished and both transmitters are
            // cleared before the fallback screen is started.
            finishActivity()
            onViewMeasuredTransmitter.clearAndDestroy()
            onViewCreatedTransmitter.clearAndDestroy()
            requireContext().startWithDefaultAnimation(Intent(context, GooglePlayServicesActivity::class.java))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated inside baseMapLayoutId. The !! and the lookup below require the
        // result to contain a view with mapId.
        val view = coreInflater.inflate(layoutId)
        mapView = view!!.findViewById<ControlledMapView>(mapId).apply {
            privateMapView = this
            // The saved state goes to the map view's own onCreate before the map is requested.
            onCreate(savedInstanceState)
            getMapAsync {
                prepareMap(it)
            }
        }
        return view
    }

    /**
     * Runs asynchronously once the GoogleMap is ready, and by default moves the camera to the
     * application's default position. Overrides should call super to keep that camera move.
     */
    protected open fun prepareMap(it: GoogleMap) {
        it.safeUpdate(TreespotApplication.defaultCameraUpdate, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Built here because mapView must already exist. offlineMapsPath and tileFactory are
        // resolved lazily on this first use.
        layerPicker = LayerPicker(requireContext(), mapView, childFragmentManager, directory = offlineMapsPath, tileFactory = tileFactory, saveInPreferences = savePickedLayer)
        prepareMapButtons(view as ViewGroup)
        // super is called last, so anything it triggers already finds layerPicker set.
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Fades the map to full opacity over 1000 ms. This class never calls it.
     */
    open fun onMapContentReady() {
        mapView.animate().alpha(1.0f).apply {
            duration = 1000
        }
    }

    override fun onViewMeasured(view: View, savedInstanceState: Bundle?) {
        super.onViewMeasured(view, savedInstanceState)
        setLocationClickListener(view)
        setDefaultMapPaddings(mapView)
        // Example: with the compass hidden, bearing 30 and tilt 0 show it with callback(true).
        // Returning to bearing 0 and tilt 0 hides it with callback(false). Later events at 0/0
        // fire no compass callback, while onMapOrientationChange still runs for every event.
        mapView.addOnMapOrientationChangeAction({ googleMap, bearing, tilt ->
            if (compassVisible && bearing == 0.0f && tilt == 0.0f) {
                compassVisible = false
                onCompassVisiblityChanged(compassVisible)
            } else if (!compassVisible && (bearing != 0.0f || tilt != 0.0f)) {
                compassVisible = true
                onCompassVisiblityChanged(compassVisible)
            }
            onMapOrientationChange(bearing, tilt)
            false
        })
    }

    private fun setLocationClickListener(view: View) {
        (view.findViewById<View>(locationButtonId) as? LocationButton)?.let {
            it.initialize(mapView, locationStreamProvider = {
                observeUserLocation()
            }
            )
        }
    }

    override fun onStart() {
        super.onStart()
        privateMapView?.onStart()
    }

    private fun prepareMapButtons(baseView: ViewGroup) {
        // layerPicker is read only at click time. A layout without this button is ignored.
        baseView.findViewById<View>(mapButtonId)?.setOnClickListener {
            layerPicker.invoke()
        }
        locationButton = baseView.findViewById(locationButtonId)
    }

    open fun onCompassVisiblityChanged(compassVisible: Boolean) {

    }

    open fun onMapOrientationChange(bearing: Float, tilt: Float) {

    }

    /**
     * Requires layerPicker, so it only works after onViewCreated. The customizeDialog hook runs
     * just once, when the dialog is first built.
     */
    override fun getDialog(): MaterialDialog {
        if (layerDialog == null) {
            layerDialog = customizeDialog(layerPicker.dialogBuildier).build()
        }
        return layerDialog!!
    }

    open fun customizeDialog(dialogBuilder: MaterialDialog.Builder): MaterialDialog.Builder {
        return dialogBuilder
    }

    open fun setDefaultMapPaddings(mapView: ControlledMapView) {
        // Only the left padding is set, 12 dp converted to pixels.
        mapView.mapPaddingLeft = mapView.context.dip(12)
    }

    override fun onLowMemory() {
        privateMapView?.onLowMemory()
        super.onLowMemory()
    }

    override fun onStop() {
        super.onStop()
        privateMapView?.onStop()
    }

    override fun onResume() {
        super.onResume()
        privateMapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        privateMapView?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The map view is destroyed together with the fragment's view, although privateMapView
        // still holds it afterwards.
        privateMapView?.onDestroy()

    }

}
