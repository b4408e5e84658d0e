/*
 * Backs the favourites screen, where places and trips are loaded only with the Favourites
 * modifier. Each load first posts a Loading result, then launches a coroutine in which a loader
 * fetches items and hands them to a callback that posts PlacesLoaded or TripsLoaded. scanMap folds
 * every result into the previous view state, and observers get that state through a 20 ms
 * debounce. loadInitial only loads places; trips come from loadTrips.
 */
package pl.norririo.treespot.appGuide.favourites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.launch

import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.debounce
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.units_library.time.Millisecond
import pl.norririo.treespot.appGuide.favourites.viewData.FavouritesListViewResult
import pl.norririo.treespot.appGuide.favourites.viewData.FavouritesListViewState
import pl.norririo.treespot.appGuide.place.loader.DefaultPlaceLoader
import pl.norririo.treespot.appGuide.place.loader.DefaultTripLoader
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

class FavouritesViewModel(
    placeRepository: PlaceRepository,
    tripRepository: TripRepository,
) : BaseCoroutineViewModel() {

    private var mutableStateData = MediatorLiveData<FavouritesListViewState>()
    /**
     * State changes closer together than 20 ms, such as Loading quickly followed by PlacesLoaded,
     * can reach observers as one update.
     */
    val stateData: LiveData<FavouritesListViewState> = mutableStateData.debounce(this, Millisecond(20))

    private var mutableResultData = MutableLiveData<FavouritesListViewResult>()
    private val functionBlock = LoggingFunctionBlock()

    init {
        // Starts from an empty FavouritesListViewState and turns each new result into the next
        // state via mapResultToState.
        mutableStateData.scanMap(
            FavouritesListViewState(),
            mutableResultData,
            ::mapResultToState
        )
    }

    private val placeLoader = DefaultPlaceLoader(placeRepository, ::onPlacesLoaded)

    private val tripLoader = DefaultTripLoader(tripRepository, ::onTripsLoaded)

    private fun mapResultToState(
        lastState: FavouritesListViewState,
        result: FavouritesListViewResult
    ): FavouritesListViewState {
        // Each result type decides which parts of the previous state it keeps or replaces.
        return result.toViewState(lastState)
    }

    private suspend fun onPlacesLoaded(places: List<Place>) {
        mutableResultData.changeValue(FavouritesListViewResult.PlacesLoaded(places))
    }

    private suspend fun onTripsLoaded(trips: List<Trip>) {
        mutableResultData.changeValue(FavouritesListViewResult.TripsLoaded(trips))
    }

    fun loadInitial() {
        // Goes through the function block keyed "loadInitial", so repeated calls share that key.
        functionBlock.executeOnce("loadInitial") {
            loadPlaces()
        }
    }

    fun loadTrips() {
        // Set synchronously, which LiveData requires on the main thread, so the Loading state
        // precedes the results posted later by the coroutine.
        mutableResultData.value = FavouritesListViewResult.Loading
        launch {
            tripLoader.loadTrips(listOf(ItemModifier.Favourites))
        }
    }

    fun loadPlaces() {
        mutableResultData.value = FavouritesListViewResult.Loading
        launch {
            placeLoader.loadPlaces(listOf(ItemModifier.Favourites))
        }
    }
}
