/*
 * Turns the base class's loading callbacks into result objects and folds them into one view state
 * for the screen. Each override posts a QuestDiplomaViewResult to mutableResultData. In init,
 * scanMap links that stream to mutableViewStateLiveData, starting from a default
 * QuestDiplomaViewState. Observers read the combined state through viewStateLiveData.
 */
package pl.norririo.treespot.appQuest.diploma.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.treespot.appQuest.diploma.viewData.QuestDiplomaViewResult
import pl.norririo.treespot.appQuest.diploma.viewData.QuestDiplomaViewState
import pl.norririo.treespot.questCommon.diploma.BaseQuestDiplomaViewModel
import pl.norririo.treespot.questCommon.diploma.FullQuestResult
import pl.norririo.treespot.questCommon.diploma.QuestUserNamePreferences
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository

/**
 * Passes its repositories and preferences unchanged to the base class and only reacts to the
 * callbacks it overrides.
 */
internal class QuestDiplomaViewModel(
    questDetailRepository: QuestDetailRepository,
    questGameRepository: QuestGameRepository,
    questUserNamePreferences: QuestUserNamePreferences
) : BaseQuestDiplomaViewModel(questDetailRepository, questGameRepository, questUserNamePreferences) {

    /**
     * Gets its values from the scanMap source added in init; views only see it through
     * viewStateLiveData.
     */
    private val mutableViewStateLiveData = MediatorLiveData<QuestDiplomaViewState>()
    val viewStateLiveData: LiveData<QuestDiplomaViewState> = mutableViewStateLiveData

    private val mutableResultData = MutableLiveData<QuestDiplomaViewResult>()
    init {
        // Each posted result is folded into the previous view state
        mutableViewStateLiveData.scanMap(QuestDiplomaViewState(), mutableResultData, this::mapResultToViewState)
    }

    /**
     * Each result computes its own change from the last state, so adding a result type needs no
     * change here.
     */
    private fun mapResultToViewState(lastState: QuestDiplomaViewState, result: QuestDiplomaViewResult): QuestDiplomaViewState {
        return result.toViewState(lastState)
    }

    override fun onNameLoaded(name: String) {
        mutableResultData.postValue(QuestDiplomaViewResult.NameLoaded(name))
    }

    override fun onLoadingStarted() {
        mutableResultData.postValue(QuestDiplomaViewResult.Loading)
    }

    override fun onLoadingSuccessful(result: FullQuestResult) {
        mutableResultData.postValue(QuestDiplomaViewResult.QuestResultLoaded(result))
    }

    override fun onLoadingFailed() {
        mutableResultData.postValue(QuestDiplomaViewResult.Failure)
    }
}
