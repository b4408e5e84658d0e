/*
 * Background task that uploads finished quests using the signed-in user's session token. If the
 * extras carry a nonzero quest id, only that quest is sent; otherwise every id queued in
 * SendGamePreferences is sent. Each quest is loaded from the repository and sent, and a successful
 * send removes it from the queue. A Failure or ServerError response goes to errorReceiver, tagged
 * with the quest id. Progress reaches receiver as copies of sendingQuestsTask.
 */
package pl.norririo.framework.questUserAccount.sendGame

import android.os.Bundle

import kotlinx.coroutines.runBlocking

import org.koin.core.KoinComponent
import org.koin.core.inject

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.sendGame.model.SendQuestResponse
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.getQuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.sendGame.SendGamePreferences

class SendQuestsTask(private val extras: Bundle) : BackgroundTask(
    SendQuestTaskConstants.SEND_QUESTS_TASK,
    false,
    false,
    showOnNotification = true
), KoinComponent {

    /**
     * These dependencies are resolved lazily from Koin on first access.
     */
    private val gamePreferences: SendGamePreferences by inject()
    private val userAccount: UserAccount<QuestUserData> by inject()
    private val questDetailRepository: QuestDetailRepository by inject()
    private val userAccountNetworking: UserAccountNetworking by inject()

    override fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        val questId = extras.getQuestId()
        // A raw id of 0 means no specific quest was requested, so the whole queued list is sent
        // instead.
        val questIdsToSend = if (questId.rawValue != 0) listOf(questId) else gamePreferences.loadQuestsToSend()

        // -1 marks that no progress has been reported yet, which forces a report after the first
        // quest.
        var lastProgress = -1
        // When the list is empty or there is no session token, nothing is sent and no progress is
        // reported.
        if (questIdsToSend.isNotEmpty() && userAccount.userSession.token.isNotEmpty()) {
            questIdsToSend.forEachIndexed { index, questId ->

                runBlocking {
                    // This runs inside runBlocking, so quests are handled one at a time on the
                    // task's thread. A quest that is missing or not yet finished is skipped and
                    // stays queued.
                    val questDetail = questDetailRepository.findQuestDetail(questId)
                    if (questDetail != null && questDetail.progress is QuestProgress.Finished) {
                        // The token is read again for each quest instead of being captured once
                        // before the loop.
                        val token = userAccount.userSession.token
                        val response = userAccountNetworking.sendQuest(token, questDetail)
                        if (response == SendQuestResponse.Success) {
                            // Only a successful send removes the quest from the queue, so failed
                            // quests remain there for a later run.
                            gamePreferences.removeQuest(questId)
                        } else if (response is SendQuestResponse.Failure) {
                            val error = TaskServiceState.ERROR(
                                requestFailure = RequestFailure(IllegalStateException()),
                                errorCode = 500
                            ).apply {
                                // Attaching the quest id lets the error listener tell which quest
                                // failed to synchronize.
                                customAttributes[questIdToSynchronize] = questId.rawValue
                            }
                            errorReceiver(error)
                        } else if (response is SendQuestResponse.ServerError) {
                            val error = TaskServiceState.ERROR(
                                requestFailure = RequestFailure(IllegalStateException()),
                                errorCode = 500
                            ).apply {
                                customAttributes[questIdToSynchronize] = questId.rawValue
                            }
                            errorReceiver(error)
                        }
                    }
                }
                // Progress comes from the zero-based index. It is computed after every quest,
                // whether the send succeeded, failed or was skipped.
                val currentProgress = TaskState.calcProgress(index, questIdsToSend.size)
                // Report progress only on the first step or after it advanced by at least 4
                if (currentProgress - lastProgress >= 4 || lastProgress == -1) {
                    lastProgress = currentProgress
                    receiver(sendingQuestsTask.copy(progress = currentProgress))
                }
            }
        }
    }

    companion object {
        /**
         * This is the customAttributes key under which a failed quest's raw id is stored.
         */
        const val questIdToSynchronize = "questIdToSynchronize"
    }
}
