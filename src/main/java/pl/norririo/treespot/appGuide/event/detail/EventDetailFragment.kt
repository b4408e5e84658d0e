/*
 * Shows the detail screen for one event. The fragment reads an item id from its arguments, asks a
 * view model scoped to the event-detail navigation graph to load it, and redraws from each
 * observed state. A successful render fills a bottom sheet with the name, description, related
 * places and an info pager, and swaps in a photo pager fragment when multimedia must reload.
 * Clicks on info rows, related places and the map effect navigate to other destinations or hand
 * off to other apps, while the sheet's background is rebuilt as it slides.
 */
package pl.norririo.treespot.appGuide.event.detail

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.github.alvezo.coroutineLocation.provider.getLastCachedLocation
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import pl.norririo.framework.core.extensions.bottomSheetBehavior
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.library.info_pager_library.VerticalInfoPager
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.event.detail.viewData.EventDetailViewEffect
import pl.norririo.treespot.appGuide.event.detail.viewData.EventDetailViewState
import pl.norririo.treespot.appGuide.place.recommended.recyclerView.ThumbnailPlaceViewHolderManager
import pl.norririo.treespot.appGuide.trip.detail.view.BackgroundCreator
import pl.norririo.treespot.appGuideUi.addToCalendar.AddToCalendarView
import pl.norririo.treespot.appGuideUi.extensions.collapseSheet
import pl.norririo.treespot.appGuideUi.extensions.hideSheet
import pl.norririo.treespot.appGuideUi.info.ItemDetailInfo
import pl.norririo.treespot.appGuideUi.placeList.PlaceList
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLng
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.putCumulativeMapPolicy
import pl.norririo.treespot.guideCommon.event.EventDetail
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.filterNoRole
import pl.norririo.treespot.application_core.viewModelFactory.KoinViewModelFactory
import pl.norririo.treespot.treespotCommon.gallery.GalleryScreen
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

class EventDetailFragment : Fragment(R.layout.fragment_nav_event_detail) {

    /**
     * navGraphViewModels gives every destination in the event_detail_feature graph the same
     * instance, so the loaded state outlives this fragment's view.
     */
    val viewModel: EventDetailViewModel by navGraphViewModels(
        R.id.event_detail_feature
    ) { KoinViewModelFactory }

    /**
     * Lazy because requireContext only works once the fragment is attached; the first use is in
     * setupPlaceDetailInfo during onViewCreated.
     */
    private val detailInfo by lazy { ItemDetailInfo(requireContext()) }

    /**
     * Looked up again on every read, so it may only be used while the view exists, since
     * requireView throws otherwise.
     */
    val bottomSheet: BottomSheetBehavior<View>
        get() = requireView().findViewById<FrameLayout>(R.id.event_detail_scroll_panel).bottomSheetBehavior

    /**
     * Assigned in onViewCreated; the info click lambdas read it only when tapped, which is after
     * assignment.
     */
    lateinit var itemId: ItemId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet is hidden here before any state arrives, and it only reappears when
        // renderSuccess collapses it.
        setupInitialViews()
        setupPlaceDetailInfo()
        // Throws if the arguments are missing or carry no item id, so every navigation to this
        // screen must put one in.
        itemId = arguments?.getItemId()!!
        prepareViewModel(itemId)
        prepareBackground()
    }

    /**
     * Loading is requested before observing; both observers use viewLifecycleOwner, so they are
     * removed when the view is destroyed, and null states are skipped.
     */
    private fun prepareViewModel(id: ItemId) {
        viewModel.loadEvent(id)
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        viewModel.effectData.observeEvent(viewLifecycleOwner, ::resolveEffect)
    }

    /**
     * Only OpenCumulativeMap is acted on; any other effect is ignored.
     */
    private fun resolveEffect(state: EventDetailViewEffect) = when (state) {
        is EventDetailViewEffect.OpenCumulativeMap -> openCumulativeMap(state.policy)
        else -> {}
    }

    private fun openCumulativeMap(policy: CumulativeMapPolicy) {
        val args = Bundle().putCumulativeMapPolicy(policy)
        findNavController().navigate(R.id.action_eventDetailFragment_to_cumulativeMapFeature, args)
    }

    /**
     * The map row goes through the view model with the current item id, while the email, phone and
     * web rows act on the context directly.
     */
    private fun setupPlaceDetailInfo() = detailInfo.run {
        onEmailInfoClick = { it.writeTo(requireContext()) }
        onMapInfoClick = { viewModel.navigateToCumulativeMap(itemId) }
        onNavigateInfoClick = ::navigateByGoogleMaps
        onPhoneInfoClick = { it.openDialer(requireContext(), childFragmentManager) }
        onWwwInfoClick = { it.openInBrowser(requireContext()) }
    }

    /**
     * Both positions are converted to LatLng before starting Google Maps navigation from the user
     * to the destination.
     */
    private fun navigateByGoogleMaps(
        userPosition: LatLngAlt,
        destination: LatLngAlt
    ) = requireContext().startGoogleMapNavigation(userPosition.toLatLng(), destination.toLatLng())

    /**
     * BackgroundCreator is built with a 22 dp value, and each slide offset yields a new drawable
     * that replaces the panel's background.
     */
    private fun prepareBackground() {
        val creator = BackgroundCreator(dip(22))
        // setBottomSheetCallback replaces any callback set earlier on this panel's behavior.
        val sheetBehavior = BottomSheetBehavior.from(requireView().findViewById<FrameLayout>(R.id.event_detail_scroll_panel)).apply {
            setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    val drawable = creator.onNewOffset(slideOffset)
                    requireView().findViewById<FrameLayout>(R.id.event_detail_scroll_panel).background =
                        drawable
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {}
            })
        }
        // Posting waits for layout so the heights are measured. For example, a 2000 px view, an
        // 800 px pager and a 30 dp value of 90 px give a peek of 2000 - (800 - 90) = 1290, so the
        // sheet's top sits at 710 px, 90 px over the pager.
        view?.post {
            view?.let {
                // Collapsed sheet leaves the photo pager visible, overlapping it slightly
                sheetBehavior.peekHeight =
                    it.height - (requireView().findViewById<FrameLayout>(R.id.event_photo_pager_container).height - dip(
                        30
                    ))
            }
        }
    }

    private fun setupInitialViews() = with(bottomSheet) {
        hideSheet()

        // Related places use thumbnail rows that snap to the start edge.
        requireView().findViewById<PlaceList>(R.id.event_related_places).initialize(
            viewHolderManager = ThumbnailPlaceViewHolderManager(),
            snapHelper = GravitySnapHelper(Gravity.START)
        )
        // A row click opens place detail with that place's id.
        requireView().findViewById<PlaceList>(R.id.event_related_places).onRowClickedListener { place ->
            findNavController().navigate(
                R.id.action_eventDetailFragment_to_placeDetailFeature,
                Bundle().putItemId(place.id)
            )
        }
    }

    /**
     * Success needs a non-null detail and wins over error, which wins over loading; a success flag
     * with a null detail falls through to those checks.
     */
    private fun renderViewState(state: EventDetailViewState) = when {
        state.showSuccess && state.eventDetail != null -> renderSuccess(state, state.eventDetail)
        state.showError -> renderError()
        state.showLoading -> renderLoading()
        else -> {}
    }

    private fun renderLoading() {
        with(requireView()) {
            findViewById<ProgressBar>(R.id.event_detail_progress).showView()
        }
    }

    /**
     * An error only hides the spinner; nothing else on screen changes.
     */
    private fun renderError() {
        with(requireView()) {
            findViewById<ProgressBar>(R.id.event_detail_progress).hideView()
        }
    }

    private fun renderSuccess(state: EventDetailViewState, eventDetail: EventDetail) {
        with(requireView()) {
            findViewById<ProgressBar>(R.id.event_detail_progress).hideView()
            // The sheet is collapsed only when the state asks for the panel.
            if (state.showBottomPanel) bottomSheet.collapseSheet()

            findViewById<TextView>(R.id.event_name).text = eventDetail.event.name
            findViewById<AddToCalendarView>(R.id.event_add_to_calendar_button).onClick {
                eventDetail.event.putToCalendar(requireContext())
            }

            eventDetail.description.loadToTextView(findViewById<TextView>(R.id.event_description))

            findViewById<PlaceList>(R.id.event_related_places).setVisibilityBoolean(state.showRelatedPlaces)
            findViewById<TextView>(R.id.event_related_places_label).setVisibilityBoolean(state.showRelatedPlaces)
            // The list is submitted as a mutable copy of the related places.
            findViewById<PlaceList>(R.id.event_related_places).submitList(eventDetail.relatedPlaces.toMutableList())

            // Multimedia is rebuilt only when flagged, so later states do not replace the photo
            // pager fragment.
            if (state.reloadMultimedia) {
                renderMultimedia(eventDetail.multimedia)
            }
            val detailedItems = detailInfo.getDetailedItems(eventDetail)
            // Placement-based items use the last cached location and are appended after the
            // detailed items in the info pager.
            val placementableItem =
                detailInfo.getPlacementableItems(eventDetail, getLastCachedLocation())
            val infoItems = detailedItems + placementableItem
            findViewById<VerticalInfoPager>(R.id.event_info_pager).setInfoItems(infoItems)
        }
    }

    private fun renderMultimedia(multimedia: List<ItemMultimedia>) {
        // Items with no role are kept, then only scaled images, each taken at medium size with its
        // description.
        val images = multimedia
            .filterNoRole()
            .filterIsInstance<ItemMultimedia.ScaledPhoto.Image>()
            .map { it.getWithDescription(ImageSize.MEDIUM) }

        renderImages(images)
    }

    private fun renderImages(images: List<PhotoWithDescription>) {
        // The pager shows the no_photo placeholder and scrolls on its own with an interval of
        // 5000.
        val pager = PagerBuilder().setPlaceholder(R.drawable.no_photo)
            .setScrollable(scrollable = true, interval = 5000)
            .build().apply { this.load(images.map { it.photo }) }

        // Replacing the fragment in the container drops any earlier pager, so repeated renders
        // keep a single one.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.event_photo_pager_container, pager as Fragment)
            .commit()

        // Any photo tap opens the gallery with the full image list, not just the tapped one.
        pager.onItemClick = {
            startGallery(images)
        }
    }

    private fun startGallery(images: List<PhotoWithDescription>) {
        with(GalleryScreen(images)) { show(requireContext()) }
    }
}
