/*
 * Builds a map screen by inflating a base layout, adding the subclass layout into it and finding
 * the map view inside the result. The fragment's lifecycle callbacks are forwarded to that map
 * view. Subclasses supply the layout ids, the offline directory and the starting camera position.
 * onCreateView must run before any lifecycle forwarding or dialog request, because mapView,
 * layerPicker and baseView are only set there. The layer dialog is built on the first request and
 * cached after that.
 */
package library.admistad.pl.map_library

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import library.admistad.pl.map_library.CameraUpdate.CameraUpdateCreator
import library.admistad.pl.map_library.CameraUpdate.SafeCameraUpdate
import library.admistad.pl.map_library.CameraUpdate.safeUpdate
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import library.admistad.pl.map_library.LayerPicker.Dialog.DialogProvider
import library.admistad.pl.map_library.LayerPicker.LayerPicker
import library.admistad.pl.map_library.LayerPicker.Tile.DefaultTileFactory
import library.admistad.pl.map_library.LocationButton.LocationButton

import pl.norririo.library.location_provider_library.fragment.RxFragment

abstract class BaseMapFragment : RxFragment(), DialogProvider, OnMapReadyCallback {


    /**
     * Set in onCreateView; prepareMapButtons dereferences it with !!, so it must be called only
     * after inflation.
     */
    private var baseView: ViewGroup? = null

    /**
     * Accessing it before onCreateView, for example in onSaveInstanceState, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mapView: ControlledMapView

    lateinit var layerPicker: LayerPicker

    /**
     * Null until getDialog first builds it; after that the same dialog is returned.
     */
    private var layerDialog: MaterialDialog? = null

    /**
     * Fallback position at 50.02, 20.45 with zoom 20, created on first access.
     */
    val defaultSafeCameraUpdate: SafeCameraUpdate by lazy {
        SafeCameraUpdate.createFromSafe(CameraUpdateFactory.newLatLngZoom(LatLng(50.02, 20.45), 20f))
    }

    /**
     * Reading this also initializes defaultSafeCameraUpdate.
     */
    val cameraUpdateCreator: CameraUpdateCreator by lazy {
        CameraUpdateCreator(defaultSafeCameraUpdate)
    }

    /**
     * Called once getMapAsync(this) from onCreateView delivers the map; moveCamera jumps without
     * animation.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.moveCamera(getDefaultCameraUpdate())

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment attaches the returned view itself.
        baseView = inflater.inflate(getBaseMapLayoutId(), container, false) as ViewGroup

        // attachToRoot is true, so the subclass layout becomes a child of baseView and the ids
        // looked up below may sit in either layout.
        inflater.inflate(getLayoutId(), baseView, true)

        // Throws if the id is missing or the view is not a ControlledMapView.
        mapView = baseView!!.findViewById<View>(getMapId()) as ControlledMapView

        // Initial area shown before the map reports its own default camera position
        val mapBoundsBuilder = LatLngBounds.builder()
        // Bounds become the min/max of these points: latitude 49.03 to 51.03, longitude 20.12 to
        // 21.89.
        mapBoundsBuilder.include(LatLng(50.03, 20.43))
        mapBoundsBuilder.include(LatLng(51.03, 21.43))
        mapBoundsBuilder.include(LatLng(49.03, 21.89))
        mapBoundsBuilder.include(LatLng(50.93, 20.12))

        // Two blocks are queued in order: an immediate move built with argument 0, then safeUpdate
        // with argument 250 and false.
        mapView.runOnMap{
            it.moveCamera(cameraUpdateCreator.getCameraUpdate(0,mapBoundsBuilder).cameraUpdate)
        }
        mapView.runOnMap{
            it.safeUpdate(cameraUpdateCreator.getCameraUpdate(250, mapBoundsBuilder), false)
        }

        prepareMapButtons()

        // The map view needs the saved state that onSaveInstanceState forwards to it.
        mapView.onCreate(savedInstanceState)

        // Empty hook for subclasses, called after the map's onCreate and before getMapAsync.
        testView()
        mapView.getMapAsync(this)

        // requireContext throws if the fragment is not attached; the overridable tile factory and
        // save flag are read here.
        layerPicker = LayerPicker(requireContext(), mapView, childFragmentManager, getOfflineMapDirectory(), getTileFactory(), getSavePickedLayer())

        return baseView
    }

    abstract fun getDefaultCameraUpdate() : CameraUpdate

    open fun testView(){

    }


    override fun getDialog(): MaterialDialog {
        // The customizeDialog hook is applied only on this first build.
        if (layerDialog == null) layerDialog = customizeDialog(layerPicker.dialogBuildier).build()
        return layerDialog!!
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }



    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        // Map pausing and destroying happen before super, the reverse of resume order.
        mapView.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        mapView.onDestroy()
        super.onDestroyView()
    }

    private fun prepareMapButtons() {
        // The layer button is optional, so a missing view is skipped by the safe call; the
        // location button below is required by its cast.
        val mapButton = baseView!!.findViewById<View>(getMapButtonId())

        mapButton?.setOnClickListener {
            layerPicker.invoke()
        }

        val locationButton = baseView!!.findViewById<View>(getLocationButtonId()) as LocationButton

        // Gives the button the map and a callback that starts observeUserLocation.
        locationButton.initialize(mapView, { observeUserLocation() })

    }

    /**
     * A null location does nothing; fast picks moveCamera over animateCamera, and zoom 15 becomes
     * 15f.
     */
    protected fun moveCameraToLocation(location: Location?, fast: Boolean, zoom: Int) {
        location?.let {
            mapView.runOnMap {
                val update = CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), zoom.toFloat())
                if (fast)
                    it.moveCamera(update)
                else
                    it.animateCamera(update)
            }
        }
    }

    protected abstract fun getLayoutId(): Int
    abstract fun getBaseMapLayoutId(): Int
    abstract fun getOfflineMapDirectory(): String

    /**
     * Default factory built on the offline directory; subclasses may return their own.
     */
    open fun getTileFactory(): DefaultTileFactory {
        return DefaultTileFactory(requireContext(), getOfflineMapDirectory())
    }

    /**
     * Passed as LayerPicker's last constructor argument.
     */
    open fun getSavePickedLayer(): Boolean {
        return true
    }

    /**
     * Default ids; the inflated layouts must contain them unless overridden.
     */
    open fun getMapButtonId(): Int {
        return R.id.map_layer_button
    }

    open fun getLocationButtonId(): Int {
        return R.id.location_button
    }

    open fun getMapId(): Int {
        return R.id.map_view
    }




    /**
     * Shows a short toast with the location-disabled string; subclasses may override.
     */
    open fun onLocationDisabled() {
        Toast.makeText(context, R.string.location_disabled, Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns the builder unchanged unless overridden.
     */
    open fun customizeDialog(dialogBuilder: MaterialDialog.Builder): MaterialDialog.Builder = dialogBuilder

}
