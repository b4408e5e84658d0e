/*
 * Holds one game of a quest, with its place, limits and tasks, plus the player's progress.
 * Validity checks and multimedia downloads go to each task. Score and count properties are
 * getters, so they are recomputed or read from gameProgress on every access.
 */
package pl.norririo.treespot.questCommon.questGame

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units_library.time.Second
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questTask.QuestTask
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

data class QuestGame(
    override val id: QuestGameId,
    override val position: LatLngAlt,
    override val name: String,
    private val pictureId: Int,
    val questId: QuestId,
    val hasPhoto: Boolean,
    val description: HtmlDescription,
    val sequence: Int,
    val bonus: String,
    val timeLimit: Second,
    val gameAreaType: GameAreaType,
    val findPlaceBonus: Int,
    val gameProgress: QuestGameProgress,
    val tasks: List<QuestTask>
): BaseQuestGame {

    /**
     * An empty task list counts as valid.
     */
    fun isValid(fileProvider: FileProvider): Boolean {
        return tasks.all { it.isValid(fileProvider) }
    }

    /**
     * all stops at the first task that returns false, so tasks after it are not downloaded in this
     * call.
     */
    suspend fun downloadMultimedia(fileProvider: FileProvider, fileLoader: FileLoader.OnlineLoader): Boolean {
        return tasks.all {
            it.downloadMultimedia(fileProvider, fileLoader)
        }
    }

    /**
     * Any other type fails the safe cast and gives false.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean {
        return (other as? QuestGame)?.id == id
    }

    /**
     * A pictureId of 0 skips UrlProvider and returns an empty Url.
     */
    override fun getThumbPhoto(size: ImageSize): Photo {
        return if (pictureId == 0) Photo.Url("") else Photo.Url(UrlProvider.getQuestGamePictureUrl(pictureId))
    }

    /**
     * Sums the task scores, then adds the find-place bonus: tasks of 10 and 20 with a bonus of 5
     * give 35.
     */
    val maxScore get() = tasks.sumOf { it.score } + findPlaceBonus

    val userScore get() = gameProgress.totalPoints

    val totalTasksCount get() = tasks.size

    val solvedTasksCount get() = gameProgress.solvedTasks

    val helpUsedCount get() = gameProgress.helpUsedCount

}
