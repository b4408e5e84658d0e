/*
 * Reads every quest level through SQL built by QuestLevelSqlBuilder and converts each framework
 * row into the common QuestLevel type, so callers of the common interface never see framework
 * entities.
 */
package pl.norririo.treespot.questRepository.level

import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestLevelSqlBuilder
import pl.norririo.treespot.questCommon.questLevel.QuestLevel
import pl.norririo.treespot.questCommon.questLevel.QuestLevelId
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository

class QuestLevelBridgeRepository(
    private val questLevelRepository: pl.norririo.framework.treespot_quest_framework.repository.QuestLevelRepository = pl.norririo.framework.treespot_quest_framework.repository.QuestLevelRepository()
) : QuestLevelRepository {
    override suspend fun getLevels(): List<QuestLevel> {
        // withAll asks for every level, with no filter or limit applied in this method.
        val sql = QuestLevelSqlBuilder().withAll().buildSql()
        return questLevelRepository
            .simpleGetAndConvertItems(sql)
            .map {
                QuestLevel(
                    QuestLevelId(it.id),
                    it.minValue,
                    it.name
                )
            }
    }
}
