/*
 * Builds a Koin module holding one shared RouterRouteFinder, resolvable as RouteFinder; each
 * CoreTreespotModule() call creates a new Module.
 */
package pl.norririo.framework.core_treespot_framework.configuration

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.framework.core_treespot_framework.router.RouterRouteFinder
import pl.norririo.library.navigationLibrary.navigation.RouteFinder

object CoreTreespotModule {
    operator fun invoke(): Module = module {
        single { RouterRouteFinder() } bind RouteFinder::class
    }
}
