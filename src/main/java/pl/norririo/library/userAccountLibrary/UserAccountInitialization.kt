/*
 * Builds the account stack: a storage that checks a keychain-backed store against a preferences
 * store, an account over that storage, and a Koin module that exposes the storage. initialize
 * needs UserAccountContentProvider.appContext to be available, since both stores and the Koin
 * start read it.
 */
package pl.norririo.library.userAccountLibrary

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import pl.norririo.library.userAccountLibrary.configuration.UserAccountConfiguration
import pl.norririo.library.userAccountLibrary.storage.CachedKeychainUserStorage
import pl.norririo.library.userAccountLibrary.storage.DoubleCheckUserStorage
import pl.norririo.library.userAccountLibrary.storage.PreferencesUserStorage

class UserAccountInitialization<T : UserData>(
    private val userAccountConfiguration: UserAccountConfiguration<T>
) {

    fun initialize(): UserAccount<T> {
        val doubleCheckUserStorage = DoubleCheckUserStorage(
            CachedKeychainUserStorage(
                UserAccountContentProvider.appContext,
                userAccountConfiguration
            ),
            PreferencesUserStorage(
                UserAccountContentProvider.appContext,
                userAccountConfiguration
            ),
            userAccountConfiguration
        )

        // Creating the account reads the storage once and posts the starting session.
        val userAccount = CachedPrefUserAccount(userStorage = doubleCheckUserStorage)

        initializeKoin(doubleCheckUserStorage = doubleCheckUserStorage)
        return userAccount
    }

    private fun initializeKoin(
        doubleCheckUserStorage: DoubleCheckUserStorage<T>
    ) {
        val module = listOf(
            UserAccountModule(doubleCheckUserStorage = doubleCheckUserStorage).invoke()
        )
        // loadKoinModules is tried first so that an app that already started Koin keeps its setup.
        // Only when that throws is Koin started here with the library's context and this module.
        try {
            loadKoinModules(module)
        } catch (e: IllegalStateException) {
            // Koin has not been started yet
            startKoin {
                androidContext(UserAccountContentProvider.appContext)
                modules(module)
            }
        }
    }

}
