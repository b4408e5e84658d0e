/*
 * Declares the Koin module for user suggestions: a single PlacePositionLocation and a
 * Retrofit-backed SubmitItemNetwork bound to its interface.
 */
package pl.norririo.framework.user_suggestions

import org.koin.core.module.Module
import org.koin.dsl.module

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.user_suggestions.map.PlacePositionLocation
import pl.norririo.framework.user_suggestions.networking.RetrofitSubmitItemNetwork
import pl.norririo.framework.user_suggestions.networking.SubmitItemNetwork

object UserSuggestionsModule {

    private val module: Module = module {

        single { PlacePositionLocation() }

        single<SubmitItemNetwork> {
            // The base URL is read when Koin first creates this singleton.
            RetrofitSubmitItemNetwork(api = TreespotApplication.baseUrl)
        }
    }

    operator fun invoke() = module
}
