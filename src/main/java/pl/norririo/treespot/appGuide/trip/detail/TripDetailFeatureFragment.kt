/*
 * Runs the trip detail screen: a map with a draggable bottom sheet of trip content, map control
 * buttons, a places list and a favourites widget. onViewCreated reads the item id from the
 * arguments, then wires the sheet, the observers, the buttons and the list in that order. The
 * observers on featureViewModel are registered before load is called. The DetailLoaded effect
 * passes the loaded trip on to the content and map view models. Full-screen mode is a round trip:
 * sheet moves report to featureViewModel, and the view state that comes back hides or shows the
 * sheet and swaps the full-screen icon.
 */
package pl.norririo.treespot.appGuide.trip.detail

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels

import com.github.alvezo.coroutineLocation.state.LocationState
import com.github.alvezo.coroutineLocation.state.LocationState.LocationDisabled
import com.github.alvezo.coroutineLocation.state.LocationState.NoLocation
import com.github.alvezo.coroutineLocation.state.LocationState.NoPermission
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN

import kotlinx.android.synthetic.main.fragment_trip_detail.*

import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesStateListener
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesWidget
import pl.norririo.treespot.appGuide.location.locationButton.UserLocationButtonState
import pl.norririo.treespot.appGuide.location.locationButton.UserLocationViewModel
import pl.norririo.treespot.appGuide.place.onTrip.OnTripPlaceViewHolderManager
import pl.norririo.treespot.appGuide.trip.detail.content.TripContentViewModel
import pl.norririo.treespot.appGuide.trip.detail.content.TripDetailPort
import pl.norririo.treespot.appGuide.trip.detail.map.TripMapViewModel
import pl.norririo.treespot.appGuide.trip.detail.view.BackgroundCreator
import pl.norririo.treespot.appGuide.trip.detail.view.TripSlideCallback
import pl.norririo.treespot.appGuide.trip.detail.view.VerticalPushView
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewEffect
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewEffect.DetailLoaded
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewEffect.NavigateByGoogle
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewEffect.NavigationStarted
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewEffect.NoLocationMessage
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewEffect.OpenGallery
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewState
import pl.norririo.treespot.appGuideUi.extensions.hideSheet
import pl.norririo.treespot.appGuideUi.extensions.showIfHidden
import pl.norririo.treespot.appGuideUi.favourites.FavouritesSnackbar
import pl.norririo.treespot.application_core.viewModelFactory.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLng
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.treespotCommon.gallery.GalleryScreen

class TripDetailFeatureFragment : Fragment(R.layout.fragment_trip_detail), TripDetailPort {
    /**
     * Assigned in onViewCreated before any prepare call, because prepareViewModel and
     * prepareFavourites both read it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemId: ItemId

    /**
     * All four view models are scoped to the trip_detail_feature navigation graph, so destinations
     * inside that graph share the same instances, created through KoinViewModelFactory.
     */
    private val contentViewModel: TripContentViewModel by navGraphViewModels(R.id.trip_detail_feature) { KoinViewModelFactory }

    private val featureViewModel: TripDetailFeatureViewModel by navGraphViewModels(R.id.trip_detail_feature) { KoinViewModelFactory }

    private val tripMapViewModel: TripMapViewModel by navGraphViewModels(R.id.trip_detail_feature) { KoinViewModelFactory }

    private val userLocationViewModel: UserLocationViewModel by navGraphViewModels(R.id.trip_detail_feature) { KoinViewModelFactory }

    /**
     * Resolved again from the sliding view on every read, so it may only be read while the view
     * exists; BottomSheetBehavior.from throws if sliding has no BottomSheetBehavior in its
     * CoordinatorLayout params.
     */
    private val sheetBehavior: BottomSheetBehavior<FrameLayout>
        get() = BottomSheetBehavior.from(sliding)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing item id argument fails fast with a NullPointerException instead of loading an
        // empty screen.
        itemId = arguments?.getItemId() ?: throw NullPointerException()
        prepareSlidingView()
        prepareViewModel()
        prepareClickListeners()
        prepareUserLocationButton()
        prepareFavourites()
        trip_pois_recycler_view.initialize(OnTripPlaceViewHolderManager())
        // Tapping a row opens that place's detail through the same path as the TripDetailPort
        // callback.
        trip_pois_recycler_view.onRowClickedListener { startPlaceDetail(it.id) }
    }

    /**
     * The favourites widget uses the view model's favourites model for this item and stops with
     * the view lifecycle; adding shows a snackbar whose action opens the favourites screen, and
     * removing shows a plain snackbar.
     */
    private fun prepareFavourites() {
        FavouritesWidget(
            trip_favourites_view,
            featureViewModel.tripFavouritesWidgetModel,
            itemId,
            object : FavouritesStateListener {
                override fun onAdded(itemId: ItemId) {
                    FavouritesSnackbar(requireContext(), view).showAdded {
                        findNavController().navigate(R.id.action_navTripDetailFragment_to_favourites)
                    }
                }

                override fun onRemoved(itemId: ItemId) {
                    FavouritesSnackbar(requireContext(), view).showRemoved()
                }
            }
        ).startListening(viewLifecycleOwner)
    }

    private fun prepareUserLocationButton() {
        trip_detail_location_button.onClick { userLocationViewModel.onUserLocationButtonClicked() }

        // Null states are skipped; each state sets the button mode and turns its integer rotation
        // into the view's float rotation in degrees.
        userLocationViewModel.stateData.observeSkipNull(viewLifecycleOwner) {
            trip_detail_location_button.setState(it.buttonStateUser)
            trip_detail_location_button.rotation = it.rotation.toFloat()
        }
    }

    private fun prepareClickListeners() {
        trip_detail_gallery_button.onClick { featureViewModel.onGalleryClicked() }
        trip_detail_poi_button.onClick { featureViewModel.onShowPoiClicked() }
        trip_detail_places_close_button.onClick { featureViewModel.closePoiMenu() }
        trip_detail_layers_button.onClick { tripMapViewModel.openLayerDialog() }
        // Close is a property holding a lambda, not a listener call, so assigning it again
        // replaces the previous handler.
        trip_detail_navigation_state.onCloseClick = { featureViewModel.stopNavigation() }
    }

    private fun prepareViewModel() {
        featureViewModel.viewEffectData.observeEvent(viewLifecycleOwner, ::resolveViewEffect)
        featureViewModel.viewStateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        featureViewModel.load(itemId)
    }

    /**
     * Passes the place id in a fresh Bundle to the place detail destination.
     */
    override fun startPlaceDetail(itemId: ItemId) {
        findNavController().navigate(
            R.id.action_navTripDetailFragment_to_place_detail_feature,
            Bundle().putItemId(itemId)
        )
    }

    /**
     * Called for every non-null state, so each render replaces the full-screen click handler.
     * Example: showFullScreen true hides the sheet and shows the "false" icon; a click sets the
     * "true" icon at once and reports false, and the next state shows the sheet again.
     */
    private fun renderViewState(viewState: TripDetailFeatureViewState) {
        if (viewState.showFullScreen) {
            sheetBehavior.hideSheet()
            trip_detail_full_screen_button.setImageResource(
                R.drawable.map_full_screen_icon_false
            )
            trip_detail_full_screen_button.onClick {
                trip_detail_full_screen_button.setImageResource(
                    R.drawable.map_full_screen_icon_true
                )
                featureViewModel.fullScreenStateChanged(false)
            }
        } else {
            sheetBehavior.showIfHidden()
            trip_detail_full_screen_button.setImageResource(R.drawable.map_full_screen_icon_true)
            trip_detail_full_screen_button.onClick {
                trip_detail_full_screen_button.setImageResource(R.drawable.map_full_screen_icon_false)
                featureViewModel.fullScreenStateChanged(true)
            }
        }

        trip_detail_gallery_button.setVisibilityBoolean(viewState.showGalleryButton)

        trip_detail_poi_button.setVisibilityBoolean(viewState.showPlacesButton)
        trip_detail_layers_button.setVisibilityBoolean(viewState.showLayersButton)
        trip_detail_location_button.setVisibilityBoolean(viewState.showLocationButton)
        // The places list and its close button always share one visibility flag.
        trip_pois_recycler_view.setVisibilityBoolean(viewState.showPlacesMenu)
        trip_detail_places_close_button.setVisibilityBoolean(viewState.showPlacesMenu)

        trip_detail_navigation_state.setVisibilityBoolean(viewState.showNavigationPanel)

        // A new list instance is passed on each render, never the view state's own list object.
        trip_pois_recycler_view.submitList(viewState.places.toMutableList())

        trip_detail_navigation_state.bind(viewState.navigationState)
    }

    private fun resolveViewEffect(effect: TripDetailFeatureViewEffect) {
        // Effects come from observeEvent, so each is handled once. NavigationStarted is matched by
        // value and the others by type.
        when(effect) {
            is DetailLoaded -> onDetailLoaded(effect.tripDetail)
            is OpenGallery -> GalleryScreen(effect.photos).show(requireContext())
            is NoLocationMessage -> showNoLocationMessage(effect.state)
            NavigationStarted -> onNavigationStarted()
            is NavigateByGoogle -> navigateToStartByGoogle(
                effect.userPosition,
                effect.tripPosition
            )
        }
    }

    /**
     * Clears the sheet from the map and puts the location button into follow mode while
     * navigating.
     */
    private fun onNavigationStarted() {
        sheetBehavior.hideSheet()
        userLocationViewModel.setButtonState(UserLocationButtonState.FOLLOW_LOCATION)
    }

    private fun showNoLocationMessage(state: LocationState) {
        // NoLocation and LocationDisabled both show the location disabled message; any other state
        // shows nothing.
        when (state) {
            NoPermission -> toast(getString(R.string.location_permission_denied))
            NoLocation -> toast(getString(R.string.location_disabled))
            LocationDisabled -> toast(getString(R.string.location_disabled))
            else -> Unit // Do nothing
        }
    }

    /**
     * Photos reach the content view model as plain photo values. The map gets the places, the
     * trace and a 20dp value converted to pixels.
     */
    private fun onDetailLoaded(detail: TripDetail) {
        contentViewModel.onContentLoaded(
            detail.trip,
            detail.description,
            detail.photos.map { it.photo },
            detail.places,
            detail.isInFavourites
        )
        tripMapViewModel.onMapContentLoaded(detail.places, detail.trace, dip(20))
    }

    /**
     * TripSlideCallback moves the full-screen and layers buttons with the sheet, keeping an 8dp
     * value, and sends sheet state changes to onStateChanged.
     */
    private fun prepareSlidingView() {
        BottomSheetBehavior.from(sliding).setBottomSheetCallback(
            TripSlideCallback(
                VerticalPushView(
                    trip_detail_full_screen_button,
                    trip_detail_layers_button,
                    dip(8)
                ),
                trip_detail_root,
                BackgroundCreator(dip(0)),
                ::onStateChanged
            )
        )
    }

    /**
     * Only the two settled states matter: hidden means full screen and collapsed means not.
     * Dragging, settling and expanded states change nothing.
     */
    private fun onStateChanged(state: Int) {
        when (state) {
            STATE_HIDDEN -> featureViewModel.fullScreenStateChanged(true)
            STATE_COLLAPSED -> featureViewModel.fullScreenStateChanged(false)
            else -> Unit //Do nothing
        }
    }

    private fun navigateToStartByGoogle(userLocation: LatLngAlt, tripLocation: LatLngAlt) {
        // Both positions are converted with toLatLng, then handed to the context's Google Maps
        // navigation extension.
        requireContext().startGoogleMapNavigation(
            userLocation.toLatLng(),
            tripLocation.toLatLng()
        )
    }

    /**
     * Both TripDetailPort navigation callbacks only delegate to featureViewModel. The fragment
     * reacts to navigation only in resolveViewEffect.
     */
    override fun navigateByGoogle() {
        featureViewModel.tryToNavigateByGoogle()
    }

    override fun navigateOnTrip() {
        featureViewModel.tryToNavigateByRoute()
    }
}
