package pl.norririo.framework.questUserAccount.sendGame

import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.questUserAccount.signIn.model.api.QuestApiModel
import pl.norririo.framework.questUserAccount.signIn.model.api.QuestGameApiModel
import pl.norririo.framework.questUserAccount.signIn.model.api.convert
import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.questGame.QuestGameProgress

internal class SendGameConverter {
    fun convert(
        questDetail: QuestDetail
    ): QuestApiModel {
        // Only finished games are sent, so the cast below cannot fail.
        val outdoorGames = questDetail.games
            .filter { it.gameProgress is QuestGameProgress.Finished }
            .map { questGame ->
                val gameProgress = questGame.gameProgress as QuestGameProgress.Finished
                QuestGameApiModel(
                    startTimeInSeconds = gameProgress.timeStart.value,
                    id = questGame.id.rawValue,
                    finishedTimeInSeconds = gameProgress.timeEnd.value,
                    helpUsedCount = gameProgress.helpUsedCount,
                    tasks = gameProgress.convert()
                )
            }
        // Falls back to "pl" when no current locale is set.
        val language = LanguageManager.currentLocale?.language ?: "pl"
        // Throws if the quest is not finished; callers must check progress before converting.
        val progress = questDetail.progress as QuestProgress.Finished
        return QuestApiModel(
            startTimeInSeconds = progress.timeStart.value,
            finishedTimeInSeconds = progress.timeEnd.value,
            language = language,
            id = questDetail.id.rawValue,
            password = progress.password,
            outdoorGames = outdoorGames
        )
    }
}
