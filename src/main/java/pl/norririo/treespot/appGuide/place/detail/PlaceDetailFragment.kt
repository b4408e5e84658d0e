/*
 * Shows the details of one place. onViewCreated wires the bottom sheet, the related-quest list,
 * the info pager callbacks and the favourites button, reads the item id from the arguments, then
 * asks the view model to load the place. The view model answers through stateData, which
 * renderViewState draws, and through one-shot effectData events, which resolveEffect handles. A
 * successful state fills the sheet and rebuilds the photo pager only when it asks for it. The view
 * model is kept in the back stack entry of the place_detail_feature navigation graph, so it lives
 * as long as that graph stays on the back stack.
 */
package pl.norririo.treespot.appGuide.place.detail

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.alvezo.coroutineLocation.provider.getLastCachedLocation
import com.github.alvezo.coroutineLocation.state.LocationState
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior

import pl.norririo.framework.core.extensions.getBottomSheetBehavior
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.info_pager_library.HorizontalInfoPager
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photopager.PagerBuilder
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesStateListener
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesWidget
import pl.norririo.treespot.appGuide.place.detail.viewData.PlaceDetailViewEffect
import pl.norririo.treespot.appGuide.place.detail.viewData.PlaceDetailViewState
import pl.norririo.treespot.appGuide.trip.detail.view.BackgroundCreator
import pl.norririo.treespot.appGuideUi.extensions.collapseSheet
import pl.norririo.treespot.appGuideUi.extensions.hideSheet
import pl.norririo.treespot.appGuideUi.favourites.FavouritesSnackbar
import pl.norririo.treespot.appGuideUi.info.ItemDetailInfo
import pl.norririo.treespot.appQuest.list.thumbnail.QuestThumbnailViewHolderManager
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.application_core.viewModelFactory.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLng
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLngAlt
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.putCumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.filterNoRole
import pl.norririo.treespot.guideCommon.place.PlaceDetail
import pl.norririo.treespot.questCommon.quest.list.QuestList
import pl.norririo.treespot.questCommon.quest.putQuestId
import pl.norririo.treespot.treespotCommon.gallery.GalleryScreen
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription
import pl.norririo.treespot.appGuide.R

/**
 * The class is open; subclasses can override only viewModel and renderLocation, since all other
 * members are private.
 */
open class PlaceDetailFragment : Fragment(R.layout.fragment_nav_place_detail) {

    /**
     * This is assigned in onViewCreated after setupPlaceDetailInfo has already built its click
     * lambdas. The lambdas read it only when clicked, so the later assignment is in place by then.
     */
    private lateinit var itemId : ItemId

    /**
     * getViewModelStoreOwner throws if place_detail_feature is not on the back stack, so this
     * fragment must be shown inside that graph.
     */
    protected open val viewModel by createViewModelLazy(
        viewModelClass = PlaceDetailViewModel::class,
        storeProducer = { findNavController().getViewModelStoreOwner(R.id.place_detail_feature).viewModelStore },
        factoryProducer = { KoinViewModelFactory }
    )

    private val appNavigationProvider by ParentActivityDelegate<AppNavigationProvider>()

    /**
     * This is lazy because requireContext fails before attach; its first use is in onViewCreated.
     */
    private val detailInfo : ItemDetailInfo by lazy {
        ItemDetailInfo(context = requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet is hidden here before any data arrives; it is collapsed later by
        // renderSuccess.
        setupInitialViews()
        setupPlaceDetailInfo()
        // This throws a NullPointerException when the arguments or the item id in them are
        // missing.
        itemId = arguments?.getItemId()!!
        // Observing after loadPlace still delivers the result, because LiveData replays its latest
        // value to a new observer.
        setupViewModel(itemId)
        prepareBackground()
        prepareFavourites(itemId)
        requireView().findViewById<View>(R.id.place_report_problem).setOnClickListener {
            appNavigationProvider.appNavigation.openReportFix(itemId.rawValue)
        }
    }


    /**
     * This looks the behaviour up from the view on each call, so it always matches the current
     * view.
     */
    private fun getBottomSheet(): BottomSheetBehavior<View> {
        val container : FrameLayout = requireView().findViewById(R.id.place_detail_scroll_panel)
        return container.getBottomSheetBehavior()
    }

    /**
     * Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed,
     * even though the view model outlives it.
     */
    private fun setupViewModel(itemId: ItemId) {
        viewModel.loadPlace(itemId)
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        viewModel.effectData.observeEvent(viewLifecycleOwner, ::resolveEffect)
    }

    /**
     * Only OpenCumulativeMap is handled; any other effect is consumed and ignored.
     */
    private fun resolveEffect(effect: PlaceDetailViewEffect) {
        if (effect is PlaceDetailViewEffect.OpenCumulativeMap) openCumulativeMap(effect.policy)
    }

    private fun openCumulativeMap(policy: CumulativeMapPolicy) {
        val args = Bundle().putCumulativeMapPolicy(policy)
        findNavController().navigate(R.id.action_placeDetailFragment_to_cumulativeMapFeature, args)
    }

    /**
     * A map click does not navigate on its own. It goes through the view model, and this fragment
     * navigates only in openCumulativeMap, through resolveEffect.
     */
    private fun setupPlaceDetailInfo() {
        detailInfo.apply {
            onEmailInfoClick = { it.writeTo(requireContext()) }
            onMapInfoClick = { viewModel.navigateToCumulativeMap(itemId) }
            onNavigateInfoClick = ::navigateByGoogleMaps
            onPhoneInfoClick = { it.openDialer(requireContext(),childFragmentManager) }
            onWwwInfoClick = { it.openInBrowser(requireContext()) }
        }
    }

    private fun navigateByGoogleMaps(userPosition: LatLngAlt, destination: LatLngAlt) =
        requireContext().startGoogleMapNavigation(userPosition.toLatLng(), destination.toLatLng())

    /**
     * The snackbar after adding a favourite has an action that opens the favourites screen; the
     * one after removing has none.
     */
    private fun prepareFavourites(itemId: ItemId) {
        val statusListener = object : FavouritesStateListener {
            override fun onAdded(itemId: ItemId) {
                FavouritesSnackbar(requireContext(), getView())
                    .showAdded { findNavController().navigate(R.id.action_placeDetailFragment_to_favourites) }
            }

            override fun onRemoved(itemId: ItemId) {
                FavouritesSnackbar(requireContext(), getView())
                    .showRemoved()
            }

        }
        FavouritesWidget(
            view = requireView().findViewById(R.id.place_favourites_button),
            favouritesWidgetModel = viewModel.favouritesWidgetModel,
            itemId = itemId,
            favouritesStateListener = statusListener
        ).startListening(viewLifecycleOwner)
    }

    private fun prepareBackground() {
        // The sheet background is rebuilt from the slide offset on every onSlide call.
        val backgroundCreator = BackgroundCreator(
            maxRadius = dip(0),
            color = loadColor(R.color.projectGrayWithoutAlpha)
        )
        val bottomSheet = BottomSheetBehavior.from(requireView().findViewById<FrameLayout>(R.id.place_detail_scroll_panel))
        bottomSheet.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) = Unit
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                requireView().findViewById<FrameLayout>(R.id.place_detail_scroll_panel).background = backgroundCreator.onNewOffset(slideOffset)
            }
        })

        // Peek so that the sheet overlaps the bottom 30dp of the photo pager
        view?.post {
            view?.run {
                bottomSheet?.peekHeight =
                    this.height - (requireView().findViewById<FrameLayout>(R.id.place_photo_pager_container).height - dip(30))
            }
        }
    }

    private fun setupInitialViews() {
        val bottomSheet = getBottomSheet()
        bottomSheet.hideSheet()

        // The quests scroll horizontally and snap to the start edge.
        requireView().findViewById<QuestList>(R.id.place_related_quests).initialize(
            viewHolderManager = QuestThumbnailViewHolderManager(),
            layoutManager = LinearLayoutManager(requireContext(),LinearLayoutManager.HORIZONTAL,false),
            snapHelper = GravitySnapHelper(Gravity.START)

        )

        // A row click opens the quest detail feature, passing the quest id.
        requireView().findViewById<QuestList>(R.id.place_related_quests).onRowClickedListener { quest ->
            val args = Bundle().putQuestId(quest.id)
            findNavController().navigate(R.id.action_placeDetailFragment_to_quest_detail_feature,args)
        }
    }

    /**
     * The order matters. Success wins only when placeDetail is present, and a success without it
     * falls through to the error and loading checks. If no flag matches, the view is left
     * unchanged.
     */
    private fun renderViewState(viewState: PlaceDetailViewState) {
        when{
            viewState.showSuccess && viewState.placeDetail != null -> renderSuccess(viewState,viewState.placeDetail)
            viewState.showError -> renderError()
            viewState.showLoading -> renderLoading()
        }
    }

    private fun renderLoading() {
        requireView().findViewById<ProgressBar>(R.id.place_detail_progress).showView()
    }

    /**
     * An error only hides the spinner, so the sheet stays hidden from setupInitialViews.
     */
    private fun renderError() {
        requireView().findViewById<ProgressBar>(R.id.place_detail_progress).hideView()
    }

    private fun renderSuccess(viewState: PlaceDetailViewState, placeDetail: PlaceDetail) {
        requireView().findViewById<ProgressBar>(R.id.place_detail_progress).hideView()

        // The sheet is brought from hidden to collapsed only when the state asks for the panel.
        if (viewState.showBottomPanel) {
            val bottomSheet = getBottomSheet()
            bottomSheet.collapseSheet()
        }

        requireView().findViewById<TextView>(R.id.item_detail_name).text = placeDetail.place.name

        placeDetail.description.loadToTextView(
            requireView().findViewById<TextView>(R.id.place_description)
        )
        // The list and its label are hidden together when there are no nearby quests. submitList
        // gets a fresh mutable copy rather than the state's list.
        requireView().findViewById<QuestList>(R.id.place_related_quests).setVisibilityBoolean(viewState.questsNerby.isNotEmpty())
        requireView().findViewById<TextView>(R.id.place_related_quests_label).setVisibilityBoolean(viewState.questsNerby.isNotEmpty())
        requireView().findViewById<QuestList>(R.id.place_related_quests).submitList(viewState.questsNerby.toMutableList())

        placeDetail.place.getCategoryPhoto(ImageSize.MEDIUM).load(requireContext())
            .addPlaceholder(R.drawable.no_photo)
            .loadInto(requireView().findViewById(R.id.item_detail_category_image))

        // This guard keeps the photo pager fragment from being replaced on every state.
        if (viewState.reloadMultimedia) {
            renderMultimedia(placeDetail.multimedia)
        }

        val detailedInfo = detailInfo.getDetailedItems(placeDetail)
        // Placement items, built using the last cached location, come before the detailed items in
        // the pager.
        val nonDetailedInfo = detailInfo.getPlacementableItems(placeDetail, getLastCachedLocation())

        val items = nonDetailedInfo + detailedInfo
        requireView().findViewById<HorizontalInfoPager>(R.id.place_info_pager).setInfoItems(items)
        requireView().findViewById<HorizontalInfoPager>(R.id.place_info_pager).setLineColor(R.color.colorAccent)

        renderLocation(placeDetail.position)
    }

    protected open fun renderLocation(position: LatLngAlt) {
        // A distance is shown only when the cached location is a LocationState.Success; any other
        // state hides the whole location block.
        val lastLocation = (getLastCachedLocation() as? LocationState.Success)
            ?.location
            ?.toLatLngAlt()

        if (lastLocation != null) {
            requireView().findViewById<View>(R.id.item_location_info).showView()
            // The distance is truncated, not rounded; for example, 1234.7 becomes Meter(1234).
            val distance = Meter(position.distanceToPoint(lastLocation).toLong())
            requireView().findViewById<TextView>(R.id.item_distance_text).text = distance.toString(Meter.textKmMeterFormatter)
        } else {
            requireView().findViewById<View>(R.id.item_location_info).hideView()
        }
    }


    /**
     * Only images without a role are shown, each taken at MEDIUM size along with its description.
     */
    private fun renderMultimedia(multimedia: List<ItemMultimedia>) {
        multimedia
            .filterNoRole()
            .filterIsInstance<ItemMultimedia.ScaledPhoto.Image>()
            .map { photo -> photo.getWithDescription(ImageSize.MEDIUM) }
            .let { photos -> renderImages(photos) }

    }

    private fun renderImages(images: List<PhotoWithDescription>) {

        // The pager gets the bare photos, while the gallery opened on click gets them with their
        // descriptions.
        val photos = images.map { it.photo }
        val pager = PagerBuilder()
            .setPlaceholder(R.drawable.no_photo)
            .setScrollable(true, interval = 5000)
            .build()

        pager.load(photos)
        // replace drops any earlier pager in the container. The commit is asynchronous, but
        // onItemClick is set on the same instance, so it still applies.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.place_photo_pager_container, pager)
            .commit()

        pager.onItemClick = { startGallery(images) }

    }

    private fun startGallery(images: List<PhotoWithDescription>) {
        GalleryScreen(images).show(requireContext())
    }

}
