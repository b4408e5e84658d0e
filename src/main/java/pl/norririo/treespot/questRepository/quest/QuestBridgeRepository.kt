/*
 * Adapts the framework's quest and quest-play storage to the common QuestRepository interface.
 * Quest rows are read with SQL from QuestSqlBuilder, and each quest's play record comes from a
 * second query by quest id. toQuest then merges the two into a common Quest whose progress follows
 * the play state. Progress writes go the other way through toQuestPlay. Nearby lookups reuse
 * getQuests and filter by distance in memory.
 */
package pl.norririo.treespot.questRepository.quest

import androidx.lifecycle.LiveData
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestPlaySqlBuilder
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.units_library.distance.DistanceUnit
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.units_library.time.Second
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository

class QuestBridgeRepository(
    private val questRepository: pl.norririo.framework.treespot_quest_framework.repository.QuestRepository = pl.norririo.framework.treespot_quest_framework.repository.QuestRepository(
        QuestGameRepository(QuestTaskRepository(QuestTaskConverter()))
    ),
    private val questPlayRepository: QuestPlayRepository = QuestPlayRepository(QuestDatabaseManager),
) : QuestRepository {
    override suspend fun getQuests(sql: RawSql): List<Quest> {
        return questRepository
            .simpleGetAndConvertItems(sql)
            .map {
                // The quest is captured here because, inside the filterByQuestId lambda, `it`
                // refers to the builder's argument rather than the quest.
                val quest = it
                // Each quest gets its own play query, so N quests cost N + 1 queries. A quest with
                // no play row yields null and gets Unknown progress.
                val questPlaySql = QuestPlaySqlBuilder()
                    .withAll()
                    .filterByQuestId {
                        FilterOption.EQ(it, quest.id)
                    }
                val questPlay =
                    questPlayRepository.simpleGetAndConvertItem(
                        questPlaySql.buildSql()
                    )
                toQuest(it, questPlay)
            }
    }

    override suspend fun findQuest(questId: QuestId): Quest? {
        // Selects position, name, photo, distance and duration for the matching id. If no quest is
        // found, the call returns null and never runs a play query.
        val findQuestSql = QuestSqlBuilder()
            .withPosition()
            .withName()
            .withPhoto()
            .withDistance()
            .withDuration()
            .filterById {
                FilterOption.EQ(it, questId.rawValue)
            }
        return questRepository.simpleGetAndConvertItem(findQuestSql.buildSql())
            ?.let {
                val questPlaySql = QuestPlaySqlBuilder()
                    .withAll()
                    .filterByQuestId {
                        FilterOption.EQ(it, questId.rawValue)
                    }
                val questPlay =
                    questPlayRepository.simpleGetAndConvertItem(
                        questPlaySql.buildSql()
                    )
                toQuest(it, questPlay)
            }
    }

    override suspend fun saveQuestProgress(questId: QuestId, progress: QuestProgress) {
        // A new play row is written with id 0, and blockingGet holds the coroutine's thread until
        // the save finishes.
        questPlayRepository.saveQuestPlay(toQuestPlay(progress, 0, questId)).blockingGet().id
    }

    override suspend fun updateQuestProgress(questId: QuestId, progress: QuestProgress) {
        // The existing play row is looked up first so the update targets its id. When there is
        // none, the id falls back to 0, the same value saveQuestProgress uses.
        val questPlay = questPlayRepository.findQuestPlayByQuestId(questId.rawValue)
        questPlayRepository.updateQuestPlay(toQuestPlay(progress, questPlay?.id ?: 0, questId))
    }

    override fun observeQuestChanges(): LiveData<Unit> {
        return questPlayRepository.observeQuestChanges()
    }

    /**
     * Unknown and NotStarted keep the defaults: zero start and finish times, an empty password and
     * score 0. Started fills everything except the finish time, which stays 0. Finished also
     * copies timeEnd. The sixth and seventh arguments are always an empty string and false.
     */
    private fun toQuestPlay(progress: QuestProgress, questPlayId: Int, questId: QuestId): QuestPlay {
        var timeStart = Second(0L)
        var timeFinish = Second(0L)
        var password = ""
        var totalScore = 0

        when (progress) {
            QuestProgress.Unknown, QuestProgress.NotStarted -> {}
            is QuestProgress.Started -> {
                timeStart = progress.timeStart
                password = progress.password
                totalScore = progress.userTotalScore
            }
            is QuestProgress.Finished -> {
                timeStart = progress.timeStart
                timeFinish = progress.timeEnd
                password = progress.password
                totalScore = progress.userTotalScore
            }
        }

        return QuestPlay(
            questPlayId,
            questId.rawValue,
            timeStart,
            timeFinish,
            password,
            "",
            false,
            totalScore
        )

    }

    companion object {
        fun toQuest(
            oldQuest: pl.norririo.framework.treespot_quest_framework.entities.Quest,
            questPlay: QuestPlay?
        ): Quest {

            // A null play, or a state other than the three listed, maps to Unknown. Inside the
            // matched branches questPlay is non-null, because its state equalled a non-null
            // constant.
            val progress = when (questPlay?.state) {
                QuestPlay.QuestState.NOT_STARTED -> QuestProgress.NotStarted
                QuestPlay.QuestState.STARTED -> QuestProgress.Started(
                    questPlay.timeStart,
                    questPlay.password,
                    questPlay.score
                )
                QuestPlay.QuestState.FINISHED -> QuestProgress.Finished(
                    questPlay.timeStart,
                    questPlay.timeEnd,
                    questPlay.password,
                    questPlay.score
                )
                else -> QuestProgress.Unknown
            }
            // The stored distance is multiplied by 1000 and truncated, so 2.5 becomes Meter(2500)
            // and 0.0004 becomes Meter(0). Duration is converted with toSecond.
            return Quest(
                QuestId(oldQuest.id),
                BaseLatLngAlt(oldQuest.latitude, oldQuest.longitude),
                oldQuest.name,
                oldQuest.id,
                Meter((oldQuest.distance * 1000).toLong()),
                oldQuest.duration.toSecond(),
                progress
            )
        }

    }

    override suspend fun getQuestsNearby(position: LatLngAlt, distance: DistanceUnit): List<Quest> {
        // Both the queries and the filtering run on the IO dispatcher.
        return withContext(DispatcherProvider.IO) {
            val questSql = QuestSqlBuilder()
                .withPhoto()
                .withPosition()
                .withName()
                .withDuration()
                .withDistance()

            // The SQL has no position filter, so every quest is loaded. The range check truncates
            // the distance and compares strictly: with a limit of 500, a distance of 499.9 becomes
            // 499 and is kept, while 500.3 becomes 500 and is dropped.
            val maxDistance = distance.toMeter()
            getQuests(questSql.buildSql())
                .filter {
                    it.position.distanceToPoint(position).toLong() < maxDistance.value
                }
        }
    }
}
