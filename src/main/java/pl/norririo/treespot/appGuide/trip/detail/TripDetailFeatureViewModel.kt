/*
 * Runs a trip detail screen: it loads a trip by id, keeps the loaded trip, turns results into view
 * state and sends one-shot view effects. Calling load puts the id into idData. Its observer
 * fetches the trip in a coroutine, stores it in currentDetail, then posts a TripLoaded result and
 * a DetailLoaded effect. Every user action reads currentDetail, so actions made before the first
 * fetch finishes do nothing. Route navigation first asks for the last location, then starts the
 * NavigationController, whose states come back as more results.
 */
package pl.norririo.treespot.appGuide.trip.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged

import com.github.alvezo.coroutineLocation.provider.getLastLocation
import com.github.alvezo.coroutineLocation.state.LocationState
import com.github.alvezo.coroutinePermission.staticPermission.SuspendPermissions

import kotlinx.coroutines.launch

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.navigationLibrary.NavigationController
import pl.norririo.library.navigationLibrary.NavigationRoute
import pl.norririo.library.navigationLibrary.state.NavigationState
import pl.norririo.treespot.appGuide.favourites.widget.FavouritesWidgetModel
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewEffect
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewResult
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewState
import pl.norririo.treespot.application_core.LocationRequests
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLngAlt
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

/**
 * favouritesRepository is not kept as a property; only the favourites widget model receives it.
 */
class TripDetailFeatureViewModel(
    private val tripRepository: TripDetailRepository,
    private val suspendPermissions: SuspendPermissions,
    favouritesRepository: FavouritesRepository,
) : BaseCoroutineViewModel() {

    /**
     * Holds the requested id; the distinct observer in init decides whether a new fetch starts.
     */
    private val idData: MutableLiveData<ItemId> = MutableLiveData()
    private val mutableViewStateData: MediatorLiveData<TripDetailFeatureViewState> =
        MediatorLiveData()
    val viewStateData: LiveData<TripDetailFeatureViewState> = mutableViewStateData


    private val mutableViewEffectData =
        MutableLiveData<LifecycledObject<TripDetailFeatureViewEffect>>()

    val tripFavouritesWidgetModel = FavouritesWidgetModel(favouritesRepository, this)
    val viewEffectData: LiveData<LifecycledObject<TripDetailFeatureViewEffect>> = mutableViewEffectData

    /**
     * Results are set with .value, which LiveData allows only on the main thread, so every caller
     * of these methods must run there.
     */
    private var mutableResultData = MutableLiveData<TripDetailFeatureViewResult>()
    /**
     * Stays null until the first fetch completes and is replaced by each later fetch.
     */
    private var currentDetail: TripDetail? = null
    /**
     * Both counts fall back to 0 while no trip is loaded; a trip with 3 photos gives photosCount
     * 3.
     */
    private val photosCount: Int get() = currentDetail?.photos?.size ?: 0
    private val placesCount: Int get() = currentDetail?.places?.size ?: 0


    init {
        // Each posted result is folded into the previous view state
        mutableViewStateData.scanMap(
            initialValue = TripDetailFeatureViewState(),
            source = mutableResultData,
            function = this::mapResultToState
        )
        // Seeds the state before any result arrives, so observers get a default view at once;
        // set at once, so it is in place before any result is folded in.
        mutableViewStateData.value = TripDetailFeatureViewState()

        // Repeated ids are filtered out, so load(a), load(a) fetches once, while load(a), load(b),
        // load(a) fetches three times.
        idData.distinctUntilChanged().observeSkipNull(this) { id ->
            launch {
                val detail = tripRepository.getTripDetail(id)
                // Stored before the result is posted, so the state mapping and later clicks
                // already see the new trip.
                currentDetail = detail
                mutableResultData.value = TripDetailFeatureViewResult.TripLoaded
                mutableViewEffectData.postEvent(TripDetailFeatureViewEffect.DetailLoaded(detail!!))
            }
        }
    }

    private fun mapResultToState(
        lastState: TripDetailFeatureViewState,
        result: TripDetailFeatureViewResult
    ): TripDetailFeatureViewState {
        // Each result type builds the new state from lastState itself, so it alone decides which
        // fields change.
        return result.toViewState(lastState)
    }


    fun load(itemId: ItemId) {
        idData.value = itemId
    }

    fun fullScreenStateChanged(isFullscreen: Boolean) {
        // Carries the current place and photo counts; both are 0 before a trip loads.
        mutableResultData.value =
            TripDetailFeatureViewResult.FullcreenChanged(isFullscreen, placesCount, photosCount)
    }

    fun onGalleryClicked() {
        // An empty or absent photo list sends no gallery effect at all.
        currentDetail?.photos?.takeIf { it.isNotEmpty() }?.let {
            mutableViewEffectData.postEvent(TripDetailFeatureViewEffect.OpenGallery(it))
        }
    }

    fun onShowPoiClicked() {
        // Unlike the gallery, the places go into view state as a result rather than out as an
        // effect.
        currentDetail?.places?.takeIf { it.isNotEmpty() }?.let {
            mutableResultData.value = TripDetailFeatureViewResult.PoiLoadedToShow(it)
        }
    }

    fun closePoiMenu() {
        // Only the photo count is passed when the menu closes.
        mutableResultData.value = TripDetailFeatureViewResult.ClosePoiMenu(photosCount)
    }

    fun tryToNavigateByGoogle() {
        // Does nothing without a loaded trip; any non-Success location state becomes a
        // NoLocationMessage carrying that state.
        currentDetail?.let { currentDetail ->
            launch {
                when (val state = suspendPermissions.getLastLocation()) {
                    is LocationState.Success -> navigateByGoogle(currentDetail, state)
                    else -> noLocationForNavigation(state)
                }
            }
        }
    }

    fun tryToNavigateByRoute() {
        currentDetail?.let {
            launch {
                // The fetched location only gates the start and is not part of the route.
                when (val state = suspendPermissions.getLastLocation()) {
                    is LocationState.Success -> tryToStartNavigation(it.trace.flatMap { it.points })
                    else -> noLocationForNavigation(state)
                }
            }
        }
    }

    private fun navigateByGoogle(
        trip: TripDetail,
        lastLocation: LocationState.Success
    ) {
        mutableViewEffectData.postEvent(
            TripDetailFeatureViewEffect.NavigateByGoogle(
                tripPosition = trip.trip.position,
                userPosition = lastLocation.location.toLatLngAlt()
            )
        )
    }

    private fun noLocationForNavigation(state: LocationState) =
        mutableViewEffectData.postEvent(TripDetailFeatureViewEffect.NoLocationMessage(state))

    /**
     * Initialized after the init block runs, so nothing in init may use it.
     */
    private val navigationController = NavigationController(
        coroutineScope = this,
        suspendPermissions = suspendPermissions
    )


    /**
     * Uses the fast location request and sends every navigation state to onNewNavigationState.
     */
    fun tryToStartNavigation(route: List<LatLngAlt>) {
        navigationController.startNavigation(
            NavigationRoute(route),
            LocationRequests.fastLocationRequest,
            this::onNewNavigationState
        )
    }

    /**
     * Finished stops navigation through stopNavigation. Started sends an effect and also updates
     * state. Every other state only updates state.
     */
    private fun onNewNavigationState(navigationState: NavigationState) = when (navigationState) {
        is NavigationState.Finished -> stopNavigation()
        is NavigationState.Started -> {
            mutableViewEffectData.postEvent(TripDetailFeatureViewEffect.NavigationStarted)
            mutableResultData.value =
                TripDetailFeatureViewResult.NewNavigationState(navigationState)
        }
        else -> {
            mutableResultData.value =
                TripDetailFeatureViewResult.NewNavigationState(navigationState)
        }
    }

    fun stopNavigation() {
        navigationController.stopNavigation()
        // Argument order here is photos then places, the reverse of FullcreenChanged.
        mutableResultData.value = TripDetailFeatureViewResult.StopNavigation(photosCount, placesCount)
    }
}
