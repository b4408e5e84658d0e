/*
 * Koin module holding one shared TreespotServiceTaskProvider as the ServiceTaskProvider, built
 * with synchronization preferences taken from the graph.
 */
package pl.norririo.treespot.powiatKlodzki.service

import org.koin.dsl.module
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider

object ServiceModule {

   operator fun invoke() = serviceModule

    private val serviceModule = module {
        single<ServiceTaskProvider> {
            TreespotServiceTaskProvider(
                synchronizationPreferences = get()
            )
        }
    }
}
