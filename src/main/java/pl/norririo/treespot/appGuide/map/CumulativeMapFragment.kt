/*
 * Shows one map that combines trip segments, place and event markers and a cloud of clicked trips,
 * all fed by a view model scoped to the navigation graph. When the view is created, it builds the
 * helpers that draw on mapView and picks the map policy. It then asks the view model to load each
 * kind of data the policy lists, registers an animator and starts observing state and effects.
 * Each new state replaces the markers, redraws the segments and rebinds the cloud, while each
 * effect moves the camera. Taps on an info window or on a cloud trip open the matching detail
 * screen, passing the item id.
 */
package pl.norririo.treespot.appGuide.map

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import library.admistad.pl.map_library.CameraUpdate.zoom
import library.admistad.pl.map_library.Poi.PoiCreator
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.style.RouterStylist
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.location.locationButton.UserLocationViewModel
import pl.norririo.treespot.appGuide.map.cloud.TripCloudView
import pl.norririo.treespot.appGuide.map.cumulative.CumulativeMapViewModel
import pl.norririo.treespot.appGuide.map.cumulative.viewData.CumulativeMapViewEffect
import pl.norririo.treespot.appGuide.map.cumulative.viewData.CumulativeMapViewState
import pl.norririo.treespot.appGuide.poi.Poi
import pl.norririo.treespot.appGuide.poi.PoiIconGenerator
import pl.norririo.treespot.appGuide.poi.PoiInfoWindowAdapter
import pl.norririo.treespot.application_core.viewModelFactory.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLngAlt
import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.DefaultCumulativeMapAnimator
import pl.norririo.treespot.guideCommon.cumulativeMap.getCumulativeMapPolicy
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.item.BaseItem
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip

class CumulativeMapFragment : BaseMapFragment() {

    override val baseMapLayoutId = R.layout.fragment_cumulative_map

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareUserLocationPosition(userLocationViewModel)
        prepareUserLocationButton(requireView().findViewById(R.id.location_button), userLocationViewModel)
        // These lateinit helpers must exist before the observers below are registered, because
        // renderViewState uses all three at once.
        poiCreator = createPoiCreator()
        draftsman = createDraftsman()
        cloudView = createCloudView()

        // A policy passed in the arguments takes priority. Without arguments, or when the
        // arguments hold no policy, the default policy is built.
        policy = arguments?.getCumulativeMapPolicy() ?: createDefaultPolicy()

        // Each load policy triggers exactly one load call with its own modifiers, in list order. A
        // kind of data that the policy does not list is never requested.
        policy.loadPolicies.forEach {
            when (it) {
                is CumulativeMapLoadPolicy.Trip -> viewModel.loadSegments(it.modifiers)
                is CumulativeMapLoadPolicy.Places -> viewModel.loadPois(it.modifiers)
                is CumulativeMapLoadPolicy.Events -> viewModel.loadEvents(it.modifiers)
            }
        }

        // The animator is built from the policy, so it can only be registered after the policy is
        // assigned above.
        viewModel.registerAnimator(DefaultCumulativeMapAnimator(policy.animatePolicy))
        viewModel.viewStateData.observeSkipNull(viewLifecycleOwner, this::renderViewState)
        viewModel.viewEffectData.observeEvent(viewLifecycleOwner, this::renderViewEffect)

        prepareClicks()
    }

    /**
     * The default policy receives 25 dp, converted to pixels by dip.
     */
    private fun createDefaultPolicy() = CumulativeMapPolicy.createDefault(dip(25))

    private fun prepareClicks() {
        // The map click action is only added once controlledRouter hands over a router, so taps
        // made before that point are not forwarded.
        TreespotApplication.controlledRouter.post { router ->
            mapView.addOnMapClickAction({ map, pos ->
                onMapClicked(pos, map, router)
                false
            })
        }
    }

    /**
     * Converts the tapped position to LatLngAlt and sends it together with the map's current zoom,
     * so the view model receives both values.
     */
    internal fun onMapClicked(pos: LatLng, map: GoogleMap, router: Router) =
        viewModel.onMapClicked(pos.toLatLngAlt(), map.zoom, router)

    private fun renderViewEffect(viewEffect: CumulativeMapViewEffect) {
        when (viewEffect) {
            is CumulativeMapViewEffect.MoveToPosition -> mapView.runOnMap { moveMap(viewEffect.cameraPositionUpdate, it) }
        }
    }

    /**
     * Every state is drawn in full: the marker list is replaced, all segments are redrawn in one
     * colour at width 1.5, and the cloud is rebound to the clicked trips.
     */
    private fun renderViewState(state: CumulativeMapViewState) {
        poiCreator.items = state.pois
        draftsman.draw(state.segments, RouterStylist.OneColorStyling(loadColor(R.color.colorPrimary), 1.5f))
        cloudView.bind(state.clickedTrips, mapView)
    }

    /**
     * Only Place and Event items navigate. Any other BaseItem is silently ignored.
     */
    private fun startDetail(item: BaseItem) {
        if (item is Place) {
            findNavController().navigate(R.id.action_cumulativeMapFragment_to_place_detail_feature, Bundle().putItemId(item.id))
        } else if (item is Event) {
            findNavController().navigate(R.id.action_cumulativeMapFragment_to_event_detail_feature, Bundle().putItemId(item.id))
        }
    }

    private fun startTripDetail(tripGuide: Trip) =
        findNavController().navigate(R.id.action_cumulativeMapFragment_to_trip_detail_feature, Bundle().putItemId(tripGuide.id))

    private lateinit var draftsman: SegmentDraftsman

    private lateinit var policy: CumulativeMapPolicy

    private lateinit var poiCreator: PoiCreator<Poi>

    /**
     * Markers are clustered only once at least 3 are present.
     */
    private fun createPoiCreator() = PoiCreator(
        mapView = mapView,
        context = requireContext(),
        infoWindowAdapter = PoiInfoWindowAdapter(requireContext()),
        minClusterSize = 3,
        iconGenerator = PoiIconGenerator(requireContext()),
        onInfoWindowClickListener = { startDetail(item) },
        onMarkerClickListener = { true }
    )

    private lateinit var cloudView: TripCloudView
    /**
     * The cloud is placed in mapView's cloudContainer, and tapping a trip in it opens that trip's
     * detail screen.
     */
    private fun createCloudView() = TripCloudView(mapView.cloudContainer).apply {
        onTripClicked = this@CumulativeMapFragment::startTripDetail
    }

    private fun createDraftsman() = SegmentDraftsman(mapView)

    /**
     * Both view models are scoped to the cumulative_map_feature graph. Destinations in that graph
     * share the same instances, and the instances outlive this fragment's view.
     */
    private val viewModel by navGraphViewModels<CumulativeMapViewModel>(R.id.cumulative_map_feature) { KoinViewModelFactory }

    private val userLocationViewModel by navGraphViewModels<UserLocationViewModel>(R.id.cumulative_map_feature) { KoinViewModelFactory }
}
