/*
 * Provides a Koin module that registers one shared Retrofit instance, built from the application's
 * base URL and logging setting, and an UpdateTimeApi created from it.
 */
package pl.norririo.framework.core_treespot_framework.networking

import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

import pl.norririo.framework.core_database.staticFactory.createDefaultRetrofit
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.update.networking.UpdateTimeApi

import retrofit2.Retrofit

object NetworkingModule {

    operator fun invoke() = baseNetworkingModule

    val baseNetworkingModule = module {

        single {
            createDefaultRetrofit(
                baseUrl = TreespotApplication.baseUrl,
                context = androidApplication(),
                enableRetrofitLogging = TreespotApplication.settings.enableRetrofitLogging
            )
        }
        // Resolved from the Retrofit singleton above, so both definitions share one client and one
        // base URL.
        single { get<Retrofit>().create(UpdateTimeApi::class.java) }
    }

}
