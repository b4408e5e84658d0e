/*
 * Tracks whether one item is among the favourites and exposes that as view state for a widget. The
 * start check, add and remove each run a repository call in a coroutine and then push an Added or
 * Removed result into resultData. In init, scanMap folds each result with the previous state into
 * viewStateData, starting from a default FavouritesViewState. Call start once the item is known,
 * so the view state reflects the stored status before the user toggles it.
 */
package pl.norririo.treespot.appGuide.favourites.widget

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

class FavouritesWidgetModel(
    private val favouritesRepository: FavouritesRepository,
    lifecycleOwner: LifecycleOwner
) : BaseWidgetModel(lifecycleOwner) {

    private val functionBlock = LoggingFunctionBlock()

    private var mutableViewStateData = MediatorLiveData<FavouritesViewState>()
    val viewStateData: LiveData<FavouritesViewState> = mutableViewStateData

    private val resultData = MutableLiveData<FavouritesViewResult>()

    init {
        mutableViewStateData.apply {
            // Each new result is combined with the last emitted state, so toViewState can keep
            // whatever the result does not change.
            scanMap(
                FavouritesViewState(),
                resultData,
                ::mapResultToState
            )
        }
    }

    private fun mapResultToState(
        lastState: FavouritesViewState,
        result: FavouritesViewResult
    ) = result.toViewState(lastState)

    fun start(itemId: ItemId) {
        // The check runs under the key "checkFavourites" through executeOnce.
        functionBlock.executeOnce("checkFavourites") {
            launch {
                checkIfIsInFavourites(itemId)
            }
        }
    }

    private suspend fun checkIfIsInFavourites(itemId: ItemId) {
        // Either Boolean outcome emits a result, so the first state after start always comes from
        // the repository.
        when (favouritesRepository.isInFavourites(itemId.rawValue)) {
            true -> resultData.changeValue(FavouritesViewResult.Added)
            false -> resultData.changeValue(FavouritesViewResult.Removed)
        }
    }

    fun removeFromFavourites(itemId: ItemId) {
        launch {
            favouritesRepository.remove(itemId.rawValue)
            // The result is posted only after remove returns, so if remove throws, the state does
            // not switch to Removed; postValue can be called from any thread.
            resultData.postValue(FavouritesViewResult.Removed)
        }
    }

    fun addToFavourites(itemId: ItemId) {
        launch {
            favouritesRepository.add(itemId.rawValue)
            // As with removal, Added is posted only once add has completed.
            resultData.postValue(FavouritesViewResult.Added)
        }
    }
}
