/*
 * Base view model for a quest diploma screen. It loads the quest detail, the repository's game
 * list and the stored user name into one FullQuestResult. start sends the load through executeOnce
 * with the tag "startLoad", while subclasses can call load directly again. Loading runs on the IO
 * dispatcher, so the started, success and failure callbacks reach subclasses on that background
 * coroutine. saveUserName stores a new name and then reports it through onNameLoaded.
 */
package pl.norririo.treespot.questCommon.diploma

import kotlinx.coroutines.launch

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository

abstract class BaseQuestDiplomaViewModel constructor(
    private val questDetailRepository: QuestDetailRepository,
    private val questGameRepository: QuestGameRepository,
    private val questUserNamePreferences: QuestUserNamePreferences
) : BaseCoroutineViewModel() {

    private val blockScope = LoggingFunctionBlock()

    fun start(questId: QuestId) {
        executeOnce("startLoad") {
            load(questId)
        }
    }

    protected fun load(questId: QuestId) {
        launch(DispatcherProvider.IO) {
            onLoadingStarted()
            // Any exception here goes to onLoadingFailed, including the one that !! throws when no
            // detail exists for questId.
            runCatching {
                val questDetail = questDetailRepository.findQuestDetail(questId)
                val games = questGameRepository.getGames()
                // The name is read inside the same coroutine, so the result carries the value
                // stored at load time.
                onLoadingSuccessful(
                    FullQuestResult(
                        questDetail!!,
                        games,
                        loadUserName()
                    )
                )
            }.onFailure {
                onLoadingFailed()
            }
        }
    }

    abstract fun onLoadingStarted()

    abstract fun onLoadingSuccessful(result: FullQuestResult)

    abstract fun onLoadingFailed()

    fun saveUserName(userName: String) {
        launch(DispatcherProvider.IO) {
            // The name is stored before the callback, so onNameLoaded always follows a completed
            // write.
            questUserNamePreferences.userName = userName
            onNameLoaded(userName)
        }
    }

    /**
     * Reads the preference on the caller's thread. load calls it from the IO coroutine.
     */
    fun loadUserName() =  questUserNamePreferences.userName

    abstract fun onNameLoaded(name: String)

    private fun executeOnce(tag: String, lambda: () -> Unit) {
        blockScope.executeOnce(tag, lambda)
    }

}
