/*
 * Builds the upload model for a completed quest. Each finished game becomes a QuestGameApiModel
 * holding its start and end times, id, help count and converted progress. The quest-level
 * QuestApiModel carries the quest's own times, password, the current locale language and that list
 * of games.
 */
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
        // Games whose progress is not Finished are dropped, so the list may be empty. This filter
        // is what keeps the cast inside map from failing.
        val outdoorGames = questDetail.games
            .filter { it.gameProgress is QuestGameProgress.Finished }
            .map { questGame ->
                val gameProgress = questGame.gameProgress as QuestGameProgress.Finished
                QuestGameApiModel(
                    ts = gameProgress.timeStart.value,
                    g = questGame.id.rawValue,
                    te = gameProgress.timeEnd.value,
                    h = gameProgress.helpUsedCount,
                    t = gameProgress.convert()
                )
            }
        // Falls back to "pl" when LanguageManager has no current locale.
        val language = LanguageManager.currentLocale?.language ?: "pl"
        // Callers must pass a quest whose progress is Finished; for any other progress this cast
        // throws ClassCastException.
        val progress = questDetail.progress as QuestProgress.Finished
        return QuestApiModel(
            ts = progress.timeStart.value,
            te = progress.timeEnd.value,
            lang = language,
            q = questDetail.id.rawValue,
            p = progress.password,
            g = outdoorGames
        )
    }
}
