/*
 * Builds the Koin module that binds each quest bridge repository to its shared repository
 * interface, and callers get the module by invoking the object, as QuestRepositoryModule(). Each
 * single makes one shared instance on first request, and bind also registers it under the
 * interface type.
 */
package pl.norririo.treespot.questRepository

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository
import pl.norririo.treespot.questCommon.questTask.repository.QuestTaskRepository
import pl.norririo.treespot.questRepository.level.QuestLevelBridgeRepository
import pl.norririo.treespot.questRepository.quest.QuestBridgeRepository
import pl.norririo.treespot.questRepository.quest.QuestDetailBridgeRepository
import pl.norririo.treespot.questRepository.questGame.QuestGameBridgeRepository
import pl.norririo.treespot.questRepository.questTask.QuestTaskBridgeRepository

object QuestRepositoryModule {
    operator fun invoke(): Module = module {
        single {
            QuestBridgeRepository()
        } bind QuestRepository::class
        single {
            // The QuestGameRepository bound below is looked up when this instance is created, so
            // declaration order inside the module does not matter; the chain runs detail, game,
            // task.
            QuestDetailBridgeRepository(questGameRepository = get<QuestGameRepository>())
        } bind QuestDetailRepository::class
        single {
            QuestGameBridgeRepository(questTaskRepository = get<QuestTaskRepository>())
        } bind QuestGameRepository::class
        single { QuestTaskBridgeRepository() } bind QuestTaskRepository::class
        single { QuestLevelBridgeRepository() } bind QuestLevelRepository::class
    }
}
