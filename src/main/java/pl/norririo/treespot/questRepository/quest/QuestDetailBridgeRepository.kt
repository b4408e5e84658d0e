/*
 * Serves quest details, resets and password updates over the framework's quest, play and play-game
 * repositories. A detail read loads the quest row by id, adds its play row if one exists, and asks
 * the injected games repository for the games. A reset deletes the play row, then the play record
 * of each of the quest's games. Change notices come from the play repository.
 */
package pl.norririo.treespot.questRepository.quest

import androidx.lifecycle.LiveData

import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestGameSqlBuilder
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestPlaySqlBuilder
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestPlayGameConverter
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

/**
 * Every dependency except questGameRepository has a default. The framework QuestGameRepository
 * nested in questRepository is a different type from the injected one.
 */
class QuestDetailBridgeRepository(
    private val questRepository: QuestRepository = QuestRepository(
        pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository(
            QuestTaskRepository(QuestTaskConverter())
        )
    ),
    private val questPlayRepository: QuestPlayRepository = QuestPlayRepository(QuestDatabaseManager),
    private val questPlayGameRepository: QuestPlayGameRepository = QuestPlayGameRepository(
        QuestDatabaseManager,
        QuestPlayGameConverter()
    ),
    private val questGameRepository: QuestGameRepository,
) : QuestDetailRepository {

    override suspend fun findQuestDetail(questId: QuestId): QuestDetail? {
        // If no quest row matches the id, the elvis operator returns null before any play or game
        // query runs.
        val questEntity = QuestSqlBuilder()
            .withAll()
            .filterById { FilterOption.EQ(it, questId.rawValue) }
            .buildSql()
            .let { questRepository.simpleGetAndConvertItem(it) as Quest? } ?: return null

        // The quest may not have been played yet, so the play can be null
        val playEntity = QuestPlaySqlBuilder()
            .withAll()
            .filterByQuestId { FilterOption.EQ(it, questId.rawValue) }
            .buildSql()
            .let { questPlayRepository.simpleGetAndConvertItem(it) as QuestPlay? }

        // toQuest gets the play, which may be null. Games come from a separate query through the
        // injected repository.
        return QuestDetail(
            quest = QuestBridgeRepository.toQuest(questEntity, playEntity),
            description = HtmlDescription(questEntity.description),
            password = questEntity.password,
            bonus = questEntity.bonus,
            games = questGameRepository.getGames(questId)
        )
    }

    override suspend fun resetQuest(questId: QuestId) {
        // Only the play row of this quest is removed; the quest row itself stays.
        questPlayRepository.removeQuestPlayByQuestId(questId.rawValue)

        // Game ids are read through the framework game repository nested in questRepository.
        // onEach is used only for its side effects. A quest with no games removes nothing more
        // here.
        QuestGameSqlBuilder()
            .filterByQuestId { FilterOption.EQ(it, questId.rawValue) }
            .buildSql()
            .let { questRepository.questGameRepository.simpleGetAndConvertItems(it) }
            .onEach {
                // Issues one delete call per game id.
                questPlayGameRepository.removeQuestPlayGameByQuestGameId(it.id)
            }
    }

    override suspend fun updatePassword(questId: QuestId, password: String) {
        // With no play row, nothing is written, so a password is kept only for a quest that has a
        // play.
        questPlayRepository.findQuestPlayByQuestId(questId.rawValue)?.let {
            // The loaded entity is changed in place, then written back whole.
            it.password = password
            questPlayRepository.updateQuestPlay(it)
        }
    }

    /**
     * Emits Unit, so observers learn only that play data changed, not what changed.
     */
    override fun observeQuestChanges(): LiveData<Unit> {
        return questPlayRepository.observeQuestChanges()
    }
}
