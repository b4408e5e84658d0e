/*
 * Shows a trip on a map by drawing its trace as a tile overlay, fitting the camera to every trace
 * point and placing one marker per trip place. Both view models are looked up in the view-model
 * store of the trip_detail_feature navigation graph, so other destinations in that graph share the
 * same instances. State from TripMapViewModel flows into renderViewState, and one-shot effects
 * flow into resolveEvent. The POI creator is assigned after the observers are registered in
 * onViewCreated. LiveData delivers values only once the view lifecycle is started, so poiCreator
 * is already set when renderViewState writes to it.
 */
package pl.norririo.treespot.appGuide.trip.detail.map

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import library.admistad.pl.map_library.Marker.MarkerOptionsCreator
import library.admistad.pl.map_library.Poi.PoiCreator
import pl.norririo.framework.core_treespot_framework.router.style.RouterStylist
import pl.norririo.framework.core_treespot_framework.router.tile.RouterTileProvider
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.location.locationButton.UserLocationViewModel
import pl.norririo.treespot.appGuide.map.BaseMapFragment
import pl.norririo.treespot.appGuide.trip.detail.content.TripDetailPort
import pl.norririo.treespot.appGuide.trip.detail.map.viewData.TripMapViewEffect
import pl.norririo.treespot.appGuide.trip.detail.map.viewData.TripMapViewState
import pl.norririo.treespot.application_core.viewModelFactory.KoinViewModelFactory
import pl.norririo.treespot.guideCommon.place.Place

class TripDetailMapFragment : BaseMapFragment() {

    override val layoutId = R.layout.empty_layout
    override val baseMapLayoutId = R.layout.fragment_trip_map

    /**
     * Created lazily on first access, with the graph-scoped store and KoinViewModelFactory, so it
     * outlives this fragment while the trip detail graph is on the back stack.
     */
    private val userLocationViewModel: UserLocationViewModel by createViewModelLazy(
        UserLocationViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.trip_detail_feature).viewModelStore },
        { KoinViewModelFactory }
    )

    private val tripMapViewModel: TripMapViewModel by createViewModelLazy(
        TripMapViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.trip_detail_feature).viewModelStore },
        { KoinViewModelFactory }
    )

    /**
     * Taken from the parent fragment and used only to open a place's detail when its info window
     * is clicked.
     */
    private val contentPort: TripDetailPort by ParentFragmentDelegate()

    private lateinit var poiCreator: PoiCreator<IndexedPoi>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prepareUserLocationPosition(userLocationViewModel)

        tripMapViewModel.stateData.observeSkipNull(viewLifecycleOwner) {
            renderViewState(it)
        }

        tripMapViewModel.viewEffectData.observeEvent(viewLifecycleOwner) {
            resolveEvent(it)
        }

        // Each marker's info window is drawn by TripPoiInfoWindowAdapter and its icon by
        // TripPoiIconGenerator, and clicking the window passes the place id of that item to the
        // parent port.
        poiCreator = PoiCreator<IndexedPoi>(
            mapView = mapView,
            context = requireContext(),
            infoWindowAdapter = TripPoiInfoWindowAdapter(requireContext()),
            minClusterSize = 1000000,
            onInfoWindowClickListener = { contentPort.startPlaceDetail(item.id) },
            onMarkerClickListener = { true },
            iconGenerator = TripPoiIconGenerator(requireContext())
        ).apply {
            // Each marker reuses its title as its snippet and uses anchor (0, 0), so the icon's
            // top-left corner sits on the position.
            markerCreator = MarkerOptionsCreator { latLng, markerIcon, _, markerTitle ->
                MarkerOptions().position(latLng).icon(markerIcon).title(markerTitle)
                    .snippet(markerTitle).anchor(0f, 0f)
            }
        }
    }

    /**
     * Written as an expression over the sealed effect type, so adding a new effect forces a branch
     * here.
     */
    private fun resolveEvent(tripMapViewEffect: TripMapViewEffect) = when (tripMapViewEffect) {
        TripMapViewEffect.OpenLayerDialog -> layerPicker()
    }

    private fun renderViewState(viewState: TripMapViewState) {
        val tileOverlay = TileOverlayOptions()
            .tileProvider(
                RouterTileProvider(
                    viewState.tripTrace,
                    RouterStylist.OneColorStyling(loadColor(R.color.colorPrimary), 1.5f)
                )
            )
        // Tiles are drawn by RouterTileProvider from the state's trace in the primary color.
        mapView.runOnMap { it.addTileOverlay(tileOverlay) }

        // All segments' points are flattened into one list, so the camera frames the whole trip
        // with 28dp of padding, converted to pixels by dip.
        zoomToPoints(CameraPositionUpdate.ToPointList(viewState.tripTrace.flatMap { it.points }, dip(28)))

        // Each place's index is its position in tripPlaces; for example, the third place becomes
        // IndexedPoi(2, place).
        poiCreator.items = viewState.tripPlaces.mapIndexed { index: Int, place: Place ->
            IndexedPoi(index, place)
        }
    }
}
