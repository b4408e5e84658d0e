/*
 * Registers Koin singletons for the settings feature: an update-time networking layer built on an
 * UpdateTimeApi resolved from the container, and a preferences-backed synchronization store.
 */
package pl.norririo.framework.core_treespot_framework.settings

import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.framework.core_treespot_framework.settings.cache.CachedSynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.update.networking.RetrofitUpdateTimeNetworking
import pl.norririo.framework.core_treespot_framework.update.networking.UpdateTimeApi
import pl.norririo.framework.core_treespot_framework.update.networking.UpdateTimeNetworking

object BaseSettingsModule {
    val baseSettingsNetworkModule = module {
        single<UpdateTimeNetworking> {
            // The UpdateTimeApi must be defined in some loaded module, or resolving this singleton
            // fails.
            val api = get<UpdateTimeApi>()
            RetrofitUpdateTimeNetworking(api)
        }
        single<SynchronizationPreferences> { CachedSynchronizationPreferences() }

    }

    /**
     * invoke lets callers write BaseSettingsModule() to get the module.
     */
    operator fun invoke(): Module = baseSettingsNetworkModule
}
