/*
 * Persists the user account as one string under a fixed key in SharedPreferences. Reads parse that
 * string with the configuration, setting null removes the key, and the context constructor opens a
 * private preferences file named by the companion.
 */
package pl.norririo.library.userAccountLibrary.storage

import android.content.Context
import android.content.SharedPreferences
import pl.norririo.library.userAccountLibrary.UserData
import pl.norririo.library.userAccountLibrary.configuration.UserAccountConfiguration

class PreferencesUserStorage<T : UserData>(
    private val preferences: SharedPreferences,
    private val userAccountConfiguration: UserAccountConfiguration<T>
) : UserStorage<T> {

    constructor(
        context: Context,
        userAccountConfiguration: UserAccountConfiguration<T>
    ) : this(
        context.getSharedPreferences(name, Context.MODE_PRIVATE),
        userAccountConfiguration
    )

    override var userAccount: T?
        get() {
            return loadUserInfo()
        }
        set(value) {
            if (value == null) {
                clearUserInfo()
            } else {
                saveUserInfo(value)
            }
        }

    private fun saveUserInfo(value: T) {
        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so an immediate get sees the new value.
        preferences.edit().putString(userInfoKey, value.toStringRepresentation()).apply()
    }

    private fun loadUserInfo(): T? {
        // The null default means an absent key returns null without calling the configuration.
        return preferences.getString(userInfoKey, null)
            ?.let { userAccountConfiguration.loadFromStringRepresentation(it) }
    }

    private fun clearUserInfo() {
        preferences.edit().remove(userInfoKey).apply()
    }

    companion object {
        /**
         * Used only by the context constructor. Instances given their own SharedPreferences ignore
         * it.
         */
        private var name = "user_storage_preferences"
        const val userInfoKey = "user_account_key"
    }
}
