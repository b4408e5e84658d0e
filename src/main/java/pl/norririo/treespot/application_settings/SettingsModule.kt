/*
 * Builds the Koin module for the settings screens. It registers one view model for database
 * updates and five for offline content: photos, audio, panoramas, map and quests. Each offline
 * view model gets a data provider, plus synchronization preferences and a service task provider
 * taken from the Koin graph. All six receive the shared BackgroundTaskEmitter as their task
 * observer. Callers get the module by invoking the object.
 */
package pl.norririo.treespot.application_settings

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import pl.norririo.framework.core.taskSystem.TaskEmitter
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.offlineData.photo.OfflinePhotoDataProvider
import pl.norririo.framework.core_treespot_framework.settings.offlineData.photo.PhotoDataProvider
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewModel
import pl.norririo.framework.guide.settings.offlineDataProviders.AudioDataProvider
import pl.norririo.framework.guide.settings.offlineDataProviders.PanoramaDataProvider
import pl.norririo.framework.guide.settings.offlineDataProviders.OfflineMapDataProvider
import pl.norririo.framework.guide.settings.offlineDataProviders.photo.CategoryIconsDataProvider
import pl.norririo.framework.guide.settings.offlineDataProviders.photo.CategoryMarkersDataProvider
import pl.norririo.framework.guide.settings.offlineDataProviders.photo.TreespotPhotosDataProvider
import pl.norririo.treespot.application_settings.viewModels.OfflineAudioViewModel
import pl.norririo.treespot.application_settings.viewModels.OfflineMapViewModel
import pl.norririo.treespot.application_settings.viewModels.OfflinePanoramasViewModel
import pl.norririo.treespot.application_settings.viewModels.OfflinePhotosViewModel
import pl.norririo.treespot.application_settings.viewModels.OfflineQuestsViewModel

object SettingsModule {
    /**
     * Returns the module built once when the object initializes, so every call hands back the same
     * definitions.
     */
    operator fun invoke() = settingsModule

    private val settingsModule =
        module {
            // Each get() here resolves by type from other loaded modules; loading this module
            // without those definitions fails only when this view model is first requested.
            viewModel {
                SettingsDatabaseViewModel(
                    taskServiceObserver = TaskEmitter.BackgroundTaskEmitter,
                    updateTimeNetworking = get(),
                    databaseUpdateTime = get(),
                    serviceTaskProvider = get(),
                )
            }

            // The photo provider is constructed here instead of resolved, so
            // TreespotApplication.application must already be set when the view model is created.
            viewModel {
                OfflinePhotosViewModel(
                    offlineDataProvider = OfflinePhotoDataProvider(TreespotApplication.application, getPhotoProviders()),
                    synchronizationPreferences = get(),
                    serviceTaskProvider = get(),
                    taskServiceObserver = TaskEmitter.BackgroundTaskEmitter,
                )
            }

            // The audio, panorama and map providers are created fresh, with no arguments, every
            // time their view model is built.
            viewModel {
                OfflineAudioViewModel(
                    offlineDataProvider = AudioDataProvider(),
                    synchronizationPreferences = get(),
                    serviceTaskProvider = get(),
                    taskServiceObserver = TaskEmitter.BackgroundTaskEmitter,
                )
            }

            viewModel {
                OfflinePanoramasViewModel(
                    offlineDataProvider = PanoramaDataProvider(),
                    synchronizationPreferences = get(),
                    serviceTaskProvider = get(),
                    taskServiceObserver = TaskEmitter.BackgroundTaskEmitter,
                )
            }

            viewModel {
                OfflineMapViewModel(
                    offlineDataProvider = OfflineMapDataProvider(),
                    synchronizationPreferences = get(),
                    serviceTaskProvider = get(),
                    taskServiceObserver = TaskEmitter.BackgroundTaskEmitter,
                )
            }

            // The quest provider is the only one resolved from Koin, under the "quest" qualifier,
            // and a missing named definition fails at request time.
            viewModel {
                OfflineQuestsViewModel(
                    offlineDataProvider = get(named("quest")),
                    synchronizationPreferences = get(),
                    serviceTaskProvider = get(),
                    taskServiceObserver = TaskEmitter.BackgroundTaskEmitter,
                )
            }
        }

    /**
     * Builds a new list on each call: treespot photos, then category icons, then category markers,
     * each bound to the application.
     */
    private fun getPhotoProviders(): List<PhotoDataProvider> = listOf(
        TreespotPhotosDataProvider(TreespotApplication.application),
        CategoryIconsDataProvider(TreespotApplication.application),
        CategoryMarkersDataProvider(TreespotApplication.application),
    )
}
