/*
 * Registers Koin definitions for the settings screens: a database settings view model, five
 * offline-content view models and one background task executor. Each offline view model gets a
 * data provider, synchronization preferences and a service task provider, plus the shared
 * BackgroundTaskEmitter object. The dependencies resolved with get() are looked up in the
 * container when a view model is created. The finished module is exposed through invoke, so it can
 * be loaded together with other modules.
 */
package pl.norririo.treespot.powiatKlodzki

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.framework.core.taskSystem.TaskEmitter
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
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
import pl.norririo.treespot.powiatKlodzki.service.AppServiceExecutor

object SettingsModule {

    /**
     * The module is built once, when the object is initialised. Each viewModel block is a lambda
     * that Koin runs whenever that view model is requested, so its get() calls are resolved then
     * and not at load time.
     */
    private val settingsModule = module {
        viewModel {
            SettingsDatabaseViewModel(
                taskServiceObserver = TaskEmitter.BackgroundTaskEmitter,
                updateTimeNetworking = get(),
                databaseUpdateTime = get(),
                serviceTaskProvider = get()
            )
        }

        viewModel {
            // This provider is not taken from the container. Each view model gets a new
            // OfflinePhotoDataProvider that wraps the three providers from getPhotoProviders.
            OfflinePhotosViewModel(
                offlineDataProvider = OfflinePhotoDataProvider(
                    context = TreespotApplication.application,
                    providers = getPhotoProviders()
                ),
                synchronizationPreferences = get(),
                serviceTaskProvider = get(),
                taskServiceObserver = TaskEmitter.BackgroundTaskEmitter,
            )
        }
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

        viewModel {
            // This is the only provider resolved from the container, using the "quest" qualifier.
            // If no definition with that qualifier is loaded, Koin throws when this view model is
            // created.
            OfflineQuestsViewModel(
                offlineDataProvider = get(named("quest")),
                synchronizationPreferences = get(),
                serviceTaskProvider = get(),
                taskServiceObserver = TaskEmitter.BackgroundTaskEmitter,
            )
        }

        // With single, the container holds one AppServiceExecutor. The bind call also registers it
        // under BackgroundTaskExecutor, so requests for either type return that same instance.
        single { AppServiceExecutor() } bind BackgroundTaskExecutor::class
    }

    /**
     * Lets callers write SettingsModule() to get the module. Every call returns the same Module
     * instance.
     */
    operator fun invoke() = settingsModule

    /**
     * Builds a new list on each call, in the order photos, category icons, category markers.
     * OfflinePhotoDataProvider receives the list in that order.
     */
    private fun getPhotoProviders(): List<PhotoDataProvider> {
        return listOf(
            TreespotPhotosDataProvider(context = TreespotApplication.application),
            CategoryIconsDataProvider(context = TreespotApplication.application),
            CategoryMarkersDataProvider(context = TreespotApplication.application),
        )
    }

}
