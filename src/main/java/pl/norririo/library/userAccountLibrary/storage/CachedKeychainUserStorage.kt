/*
 * Keeps one user account both in memory and in persistent storage. On save, the account's string
 * form goes through Keychain.saveData, and the returned string is kept in a string preference. On
 * read, the in-memory copy is used if present; otherwise the preference value is passed to
 * Keychain.loadData, parsed by the configuration and cached. Setting null clears both the
 * preference and the cache.
 */
package pl.norririo.library.userAccountLibrary.storage

import android.content.Context
import pl.norririo.library.android_shared_preferences_library.Preferences
import pl.norririo.library.android_shared_preferences_library.security.Keychain
import pl.norririo.library.userAccountLibrary.UserData
import pl.norririo.library.userAccountLibrary.configuration.UserAccountConfiguration

class CachedKeychainUserStorage<T : UserData>(
    private val context: Context,
    private val userAccountConfiguration: UserAccountConfiguration<T>
) : Preferences(name = "USER_SESSION_PREFERENCES", context = context), UserStorage<T> {

    private val TOKEN = "USER_AUTH_TOKEN"
    private val USER_AUTH_KEY = "USER_AUTH_KEY"
    /**
     * An empty value means nothing is stored, and loadUserAuthorization returns null without
     * touching Keychain.
     */
    private var userAuth by StringPref(USER_AUTH_KEY, "")
    private var cachedUserAuthorization: T? = null

    override var userAccount: T?
        get() {
            val cachedUserAuthorization = this.cachedUserAuthorization
            // Only a cache miss reaches Keychain, and a successful load fills the cache, so
            // repeated reads skip Keychain.
            return cachedUserAuthorization ?: loadUserAuthorization()
        }
        set(value) {
            if (value == null) {
                clearUserAuthorization()
            } else {
                saveUserAuthorization(value)
            }
        }

    private fun loadUserAuthorization(): T? {
        return if (userAuth.isEmpty()) {
            null
        } else {
            Keychain(context, TOKEN).loadData(userAuth)
                .let(userAccountConfiguration::loadFromStringRepresentation)
                .also {
                    // A null result is cached as null, so the next read tries Keychain again.
                    cachedUserAuthorization = it
                }
        }

    }

    private fun saveUserAuthorization(userAccount: T) {
        // Keychain runs first, so if it throws, neither the cache nor the preference is changed.
        val encrypted = Keychain(context, TOKEN).saveData(userAccount.toStringRepresentation())
        cachedUserAuthorization = userAccount
        userAuth = encrypted
    }

    private fun clearUserAuthorization() {
        // Emptying the preference is enough to make later loads return null.
        userAuth = ""
        cachedUserAuthorization = null
    }

}
