/*
 * Adds description, password, bonus and game list to a Quest and forwards the photo, name,
 * distance, duration and position interfaces to it. Validation and downloads are delegated to each
 * QuestGame.
 */
package pl.norririo.treespot.questCommon.quest

import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.treespot.questCommon.questGame.QuestGame
import pl.norririo.treespot.treespotCommon.baseItem.Distancable
import pl.norririo.treespot.treespotCommon.baseItem.Durationable
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Positionable

data class QuestDetail internal constructor(
        private val quest: Quest,
        val description: HtmlDescription,
        val password: String,
        val bonus: String,
        val games: List<QuestGame>
) : Photographed by quest,
        Named by quest,
        Distancable by quest,
        Durationable by quest,
        Positionable by quest {

    fun isValid(fileProvider: FileProvider): Boolean {
        // An empty game list counts as valid.
        return games.all {
            it.isValid(fileProvider)
        }
    }

    suspend fun downloadMultimedia(
            fileProvider: FileProvider,
            fileLoader: FileLoader.OnlineLoader
    ): Boolean {
        // Games are handled one after another; the first failure returns false and later games are
        // not attempted.
        games.forEach { game ->
            if (game.downloadMultimedia(fileProvider,fileLoader).not())
                return false
        }
        return true
    }

    /**
     * Copied from quest when the object is built.
     */
    val id: QuestId = quest.id
    val progress: QuestProgress = quest.progress
}
