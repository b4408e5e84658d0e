/*
 * Stores quest plays in the quest_play table and reads them back through the query helpers
 * inherited from Repository, which convert rows with the shared QuestPlayConverter. Writes run
 * inside databaseManager.currentDatabase.useDatabase. Each public write method then posts Unit to
 * one companion LiveData, so observers from observeQuestChanges learn that stored plays changed.
 * The two find methods set the converter's quest property just before querying, so that converter
 * state travels with each lookup. questPlayListCreator is a reactive read path: each SqlBuilder
 * pushed into the relay is built, logged and loaded as a list.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.databaseUtils.delete
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.databaseUtils.replaceOrThrow
import pl.norririo.framework.core_database.databaseUtils.update
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_framework.converter.QuestPlayConverter
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

/**
 * The default converter is handed to the base Repository and also kept here, so the find methods
 * can set its quest on the same instance that converts their rows.
 */
class QuestPlayRepository (
    private val databaseManager: AbstractDatabaseManager,
    private val questPlayConverter: QuestPlayConverter = QuestPlayConverter()
) : Repository<QuestPlay>(questPlayConverter, databaseManager),
    PlayRepository {
    // Turns each incoming query builder into a loaded list of quest plays
    val questPlayListCreator: BiRxRelay<SqlBuilder, List<QuestPlay>> = BiRxRelay(observableCreator = { subject ->
        subject
            .map { it.buildSql() }
            .doOnNext { println("Loading quest list by $it") }
            .flatMapSingle { getAndConvertItems(it) }
    })

    /**
     * The change is posted before the insert runs, and the new row id that addQuestPlay returns is
     * dropped.
     */
    fun save(questPlay: QuestPlay) {
        mutableChangesLiveData.postValue(Unit)
        databaseManager.currentDatabase.useDatabase { database -> addQuestPlay(questPlay, database) }
    }

    /**
     * All columns are written, id included, through replaceOrThrow, unlike addQuestPlay, which
     * leaves id out.
     */
    fun saveOrUpdate(questPlay: QuestPlay) {
        mutableChangesLiveData.postValue(Unit)
        databaseManager.currentDatabase.useDatabase { database -> addOrUpdateQuestPlay(questPlay, database) }
    }

    /**
     * Nothing is written until the Single is subscribed. The Long row id from the insert is
     * narrowed to Int and copied into the emitted play, so an insert returning 42 emits a copy
     * with id 42. The change is posted only after success is emitted.
     */
    override fun saveQuestPlay(questPlay: QuestPlay) = Single.create<QuestPlay> {
        databaseManager.currentDatabase.useDatabase { database ->
            it.onSuccess(questPlay.copy(
                id = addQuestPlay(
                    questPlay,
                    database
                ).toInt()
            ))
        }
        mutableChangesLiveData.postValue(Unit)
    }

    /**
     * Removes the play whose own id matches; the {id} placeholder is bound by name from the "id"
     * pair.
     */
    override fun removeQuestPlay(id: Int) {
        databaseManager.currentDatabase.useDatabase { database ->
            database.writableDatabase.delete(
                "quest_play",
                "quest_play.id = {id}",
                "id" to id
            )
        }
        mutableChangesLiveData.postValue(Unit)
    }

    /**
     * Matches on quest_id rather than the row id, so it may remove no rows or several.
     */
    override fun removeQuestPlayByQuestId(id: Int) {
        databaseManager.currentDatabase.useDatabase { database ->
            database.writableDatabase.delete(
                "quest_play",
                "quest_play.quest_id = {id}",
                "id" to id
            )
        }
        mutableChangesLiveData.postValue(Unit)
    }

    override fun updateQuestPlay(questPlay: QuestPlay) {
        databaseManager.currentDatabase.useDatabase { database -> updateQuest(database, questPlay) }
        mutableChangesLiveData.postValue(Unit)
    }

    /**
     * Every column except id is overwritten, and the where clause limits the change to the row
     * whose id equals questPlay.id.
     */
    private fun updateQuest(database: TreespotDatabaseHelper, questPlay: QuestPlay) {
        database.writableDatabase.update(
            "quest_play",
            "quest_play.quest_id".removeTableName() to questPlay.questId,
            "quest_play.time_start".removeTableName() to questPlay.timeStart.value,
            "quest_play.time_end".removeTableName() to questPlay.timeEnd.value,
            "quest_play.password".removeTableName() to questPlay.password,
            "quest_play.diplom".removeTableName() to questPlay.diploma,
            "quest_play.synchronized".removeTableName() to questPlay.synchronized,
            "quest_play.score".removeTableName() to questPlay.score
        ).whereArgs("(${"quest_play.id".removeTableName()} = {id})", "id" to questPlay.id)
            .exec()
    }

    /**
     * Returns the Long that replaceOrThrow yields; saveOrUpdate ignores it.
     */
    private fun addOrUpdateQuestPlay(questPlay: QuestPlay, database: TreespotDatabaseHelper): Long {
        return database.writableDatabase.replaceOrThrow(
            "quest_play",
            "quest_play.id".removeTableName() to questPlay.id,
            "quest_play.quest_id".removeTableName() to questPlay.questId,
            "quest_play.time_start".removeTableName() to questPlay.timeStart.value,
            "quest_play.time_end".removeTableName() to questPlay.timeEnd.value,
            "quest_play.password".removeTableName() to questPlay.password,
            "quest_play.diplom".removeTableName() to questPlay.diploma,
            "quest_play.synchronized".removeTableName() to questPlay.synchronized,
            "quest_play.score".removeTableName() to questPlay.score
        )
    }

    /**
     * Leaves id out so the database assigns it, and returns the new row id that saveQuestPlay
     * copies into its result. It is internal so other code can insert inside a useDatabase block
     * it already holds.
     */
    internal fun addQuestPlay(questPlay: QuestPlay, database: TreespotDatabaseHelper): Long {
        return database.writableDatabase.insert(
            "quest_play",
            "quest_play.quest_id".removeTableName() to questPlay.questId,
            "quest_play.time_start".removeTableName() to questPlay.timeStart.value,
            "quest_play.time_end".removeTableName() to questPlay.timeEnd.value,
            "quest_play.password".removeTableName() to questPlay.password,
            "quest_play.diplom".removeTableName() to questPlay.diploma,
            "quest_play.synchronized".removeTableName() to questPlay.synchronized,
            "quest_play.score".removeTableName() to questPlay.score
        )
    }

    /**
     * The quest is cleared first, so a quest set by an earlier findOrCreateQuestPlay call is not
     * still set on the shared converter when this row is converted.
     */
    override fun findQuestPlayByQuestId(id: Int): QuestPlay? {
        questPlayConverter.quest = null
        return simpleGetAndConvertItem(
            RawSql(
                "SELECT * FROM quest_play WHERE quest_play.quest_id = ?",
                listOf(id.toString())
            )
        )
    }

    /**
     * The quest must be set before the query, because rows are converted inside
     * simpleGetAndConvertItem. Unlike findQuestPlayByQuestId, the result is declared non-null.
     */
    override fun findOrCreateQuestPlay(quest: Quest): QuestPlay {
        this.questPlayConverter.quest = quest
        return simpleGetAndConvertItem(
            RawSql(
                "SELECT * FROM quest_play WHERE quest_play.quest_id = ?",
                listOf(quest.id.toString())
            )
        )
    }

    override fun observeQuestChanges(): LiveData<Unit> = mutableChangesLiveData

    companion object {
        /**
         * It lives in the companion, so every QuestPlayRepository instance posts to and exposes
         * this same LiveData.
         */
        internal val mutableChangesLiveData = MutableLiveData<Unit>()
    }
}
