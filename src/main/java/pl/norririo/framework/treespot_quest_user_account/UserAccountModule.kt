/*
 * Builds the Koin module for the quest account feature. Invoking it first registers
 * QuestUserConfiguration with the account library. It then returns definitions that create the
 * Retrofit API proxy and wrap it in RetrofitUserAccountNetworking.
 */
package pl.norririo.framework.treespot_quest_user_account

import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.framework.treespot_quest_user_account.network.RetrofitUserAccountNetworking
import pl.norririo.framework.treespot_quest_user_account.network.UserAccountApi
import pl.norririo.framework.treespot_quest_user_account.network.UserAccountNetworking
import pl.norririo.library.userAccountLibrary.UserAccountInitialization
import retrofit2.Retrofit

object UserAccountModule {
    operator fun invoke(): Module {
        // This runs eagerly on every invoke() call, before the module is returned, not when Koin
        // later resolves a definition.
        UserAccountInitialization(QuestUserConfiguration()).initialize()

        return module {
            // Needs a Retrofit instance defined elsewhere in the Koin graph, and resolution fails
            // on first use if none is registered.
            single { get<Retrofit>().create(UserAccountApi::class.java) }
            single<UserAccountNetworking> { RetrofitUserAccountNetworking(get()) }
        }
    }
}
