/*
 * Loads quest levels for the level list screen and exposes them as a stream of LevelListViewState.
 * load() fetches the levels from QuestLevelRepository on the IO dispatcher and posts Loading, then
 * either Loaded or Failure, into a result LiveData. In init, scanMap folds each result into the
 * previous state with toViewState, starting from a default LevelListViewState, and the fragment
 * observes the outcome.
 */
package pl.norririo.treespot.appQuest.level.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.appQuest.level.viewData.LevelListViewResult
import pl.norririo.treespot.appQuest.level.viewData.LevelListViewState
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class LevelListViewModel(
	private val levelRepository: QuestLevelRepository
) : BaseCoroutineViewModel() {

	private val blockScope =
		LanguageFunctionBlock(this, FunctionBlockScopeLogger())

	/**
	 * This is a MediatorLiveData so that scanMap can add mutableResultData as a source. It is
	 * exposed only as read-only LiveData.
	 */
	private val mutableViewStateLiveData = MediatorLiveData<LevelListViewState>()

	val viewStateLiveData: LiveData<LevelListViewState> = mutableViewStateLiveData

	private val mutableResultData = MutableLiveData<LevelListViewResult>()

	init {
		mutableViewStateLiveData.scanMap(
			initialValue = LevelListViewState(),
			source = mutableResultData,
			function = ::mapResultToViewState
		)
	}

	private fun mapResultToViewState(
		lastState: LevelListViewState,
		result: LevelListViewResult
	): LevelListViewState {

		return result.toViewState(lastState)

	}

	fun load() {
		// The "loadAllLevels" key names this load inside the LanguageFunctionBlock, which runs the
		// coroutine in this view model's scope.
		blockScope.executeOnce("loadAllLevels") {
			launch(DispatcherProvider.IO) {
				loadData()
			}
		}
	}

	private suspend fun loadData() {
		// postValue is needed because this runs on the IO dispatcher, not the main thread. If
		// Loading and Loaded are posted before the main thread runs, only the last one is
		// delivered.
		mutableResultData.postValue(LevelListViewResult.Loading)
		try {
			val treespotsLevels = levelRepository.getLevels()
			mutableResultData.postValue(LevelListViewResult.Loaded(levels = treespotsLevels))
		} catch (t: Throwable) {
			mutableResultData.postValue(LevelListViewResult.Failure)
		}
	}

}
