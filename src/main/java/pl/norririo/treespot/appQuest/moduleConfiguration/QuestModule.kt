/*
 * Builds the Koin dependency graph for the quest screens: shared singletons for preferences,
 * settings and a multimedia offline-data provider, plus a view-model factory for each quest
 * screen. Most view models take their dependencies through get(), which Koin resolves by type from
 * this module or from other modules loaded with it. A resolution fails only when that view model
 * is first requested, not when the module is built.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import com.github.alvezo.coroutinePermission.CoroutinePermissions
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.framework.treespot_quest_framework.settings.offlineDataProviders.QuestMultimediaDataProvider
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.treespot.appQuest.detail.QuestDetailViewModel
import pl.norririo.treespot.appQuest.diploma.view.QuestDiplomaViewModel
import pl.norririo.treespot.appQuest.home.QuestHomeViewModel
import pl.norririo.treespot.appQuest.level.view.LevelListViewModel
import pl.norririo.treespot.appQuest.list.view.QuestListViewModel
import pl.norririo.treespot.appQuest.questAnswers.QuestAnswersViewModel
import pl.norririo.treespot.appQuest.questSummary.view.QuestSummaryViewModel
import pl.norririo.treespot.appQuest.ranking.view.RankingViewModel
import pl.norririo.treespot.appQuest.signIn.view.SignInViewModel
import pl.norririo.treespot.appQuest.signUp.view.SignUpViewModel
import pl.norririo.treespot.appQuest.userProfile.view.UserProfileViewModel
import pl.norririo.treespot.questCommon.diploma.QuestUserNamePreferences
import pl.norririo.treespot.questCommon.diploma.QuestUserNameSharedPreferences
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.questCommon.sendGame.SendGamePreferences
import pl.norririo.treespot.questCommon.sendGame.SendGameSharedPreferences

object QuestModule {

    /**
     * The invoke operator lets callers write QuestModule() and get a fresh Module on each call;
     * the lambda only records definitions and creates nothing until Koin resolves them.
     */
    operator fun invoke(): Module = module {

        // Binding to QuestUserNamePreferences lets QuestDiplomaViewModel request the interface and
        // still receive this single shared-preferences instance.
        single { QuestUserNameSharedPreferences(androidContext()) } bind QuestUserNamePreferences::class

        // The permissions instance and the QUEST file provider come from static accessors, not
        // Koin, so they are read each time this view model is created; each creation also gets its
        // own OnlineLoader.
        viewModel { QuestDetailViewModel(
            get<QuestDetailRepository>(),
            CoroutinePermissions.instance,
            TreespotApplication.fileSettings.getFileProvider(FileType.QUEST),
            FileLoader.OnlineLoader(androidContext())
        ) }
        viewModel { QuestDiplomaViewModel(get<QuestDetailRepository>(), get<QuestGameRepository>(), get<QuestUserNamePreferences>()) }
        viewModel { RankingViewModel(get<UserAccountNetworking>(), get<UserAccount<QuestUserData>>())  }
        // Untyped get() calls infer their types from the constructor parameters, so every
        // parameter type must have exactly one matching definition.
        viewModel { SignInViewModel(get(), get(), get()) }
        viewModel { SignUpViewModel(get(), get()) }
        viewModel { QuestHomeViewModel(get(), get(), get(), get()) }
        viewModel { QuestListViewModel(get()) }
        viewModel { LevelListViewModel(get()) }
        viewModel { UserProfileViewModel(get(), get(), get()) }
        viewModel {
        QuestSummaryViewModel(get(), get(), get(), get())
        }
        viewModel {QuestAnswersViewModel(get())}
        // The QuestSettings object is exposed as AbstractQuestSettings, so consumers depend on the
        // abstract type.
        single { QuestSettings } bind AbstractQuestSettings::class

        single { QuestSerivceTaskProvider(get()) }
        single { SendGameSharedPreferences(androidContext()) } bind SendGamePreferences::class
        // The "quest" qualifier names this OfflineDataProvider, so lookups for it pass
        // named("quest").
        single(named("quest")) { QuestMultimediaDataProvider() } bind OfflineDataProvider::class
    }
}
