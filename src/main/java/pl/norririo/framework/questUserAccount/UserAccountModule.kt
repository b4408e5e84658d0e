/*
 * Builds the Koin module for user accounts: it first registers QuestUserConfiguration with the
 * account library, then declares singletons for the Retrofit API, its networking wrapper and the
 * quest saver.
 */
package pl.norririo.framework.questUserAccount

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.framework.questUserAccount.network.RetrofitUserAccountNetworking
import pl.norririo.framework.questUserAccount.network.UserAccountApi
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.saver.DatabaseQuestSaver
import pl.norririo.framework.questUserAccount.signIn.model.QuestSaver
import pl.norririo.library.userAccountLibrary.UserAccountInitialization
import retrofit2.Retrofit

object UserAccountModule {
    operator fun invoke() : Module {
        // This runs on every invoke() call, before any definition exists, so calling
        // UserAccountModule() twice also runs the initialization twice.
        UserAccountInitialization(QuestUserConfiguration()).initialize()
        return module {
            single {
                // This needs a Retrofit definition from another module, which Koin resolves only
                // when this single is first requested.
                get<Retrofit>().create(UserAccountApi::class.java)
            }

            single {
                RetrofitUserAccountNetworking(get())
            } bind UserAccountNetworking::class

            // Each get() is resolved by the type of its constructor parameter, and the bind lets
            // code asking for QuestSaver receive this same instance.
            single { DatabaseQuestSaver(get(), get(),  get())} bind QuestSaver::class
        }
    }
}
