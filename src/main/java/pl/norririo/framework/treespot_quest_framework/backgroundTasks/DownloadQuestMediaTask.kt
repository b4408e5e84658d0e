/*
 * Runs the quest media download as a background task, gated by the Wi-Fi-only synchronization
 * setting. doExecute reads that preference, which Koin injects lazily. If the preference is on and
 * the device is not on Wi-Fi, it returns without downloading or reporting anything. Otherwise it
 * has DownloadQuestMediaProvider prepare the quest tasks and download them, passing each progress
 * value to the receiver as a copy of the shared downloadingQuestMediaTask state.
 */
package pl.norririo.framework.treespot_quest_framework.backgroundTasks

import org.koin.core.KoinComponent
import org.koin.core.inject
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.treespot_quest_framework.taskFactory.QuestTaskConstants
import pl.norririo.library.android_utils_library.isConnectedViaWiFi

class DownloadQuestMediaTask : BackgroundTask(QuestTaskConstants.UPDATE_QUEST_MEDIA_TASK), KoinComponent {

    private val synchronizationPreferences: SynchronizationPreferences by inject()

    override fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> (Unit)
    ) {
        if (synchronizationPreferences.synchronizeOverWifiOnly()) {
            if (TreespotApplication.application.isConnectedViaWiFi) {
                // Both branches make the same call, so a change to the download must be made in
                // both places.
                DownloadQuestMediaProvider.downloadQuestMedia(DownloadQuestMediaProvider.prepareQuestTasks()) { progress ->
                    receiver(downloadingQuestMediaTask.copy(progress = progress))
                }
            }
        } else {
            DownloadQuestMediaProvider.downloadQuestMedia(DownloadQuestMediaProvider.prepareQuestTasks()) { progress ->
                receiver(downloadingQuestMediaTask.copy(progress = progress))
            }
        }
    }
}
