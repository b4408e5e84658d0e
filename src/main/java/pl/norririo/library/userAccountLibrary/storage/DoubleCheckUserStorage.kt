/*
 * Combines two UserStorage instances so the account survives a failure in the keychain one. Reads
 * use the keychain value, then fall back to preferences when it is null or throws. Writes always
 * reach preferences through finally. Failures are reported through the configuration's non-fatal
 * logging.
 */
package pl.norririo.library.userAccountLibrary.storage

import pl.norririo.library.userAccountLibrary.UserData
import pl.norririo.library.userAccountLibrary.configuration.UserAccountConfiguration

class DoubleCheckUserStorage<T : UserData>(
    private val keychainStorage: UserStorage<T>,
    private val preferencesStorage: UserStorage<T>,
    private val userAccountConfiguration: UserAccountConfiguration<T>
) : UserStorage<T> {

    // Keychain storage is primary; preferences storage is kept in sync as a fallback.
    override var userAccount: T?
        get() {
            return try {
                keychainStorage.userAccount ?: preferencesStorage.userAccount
            } catch (ex: Throwable) {
                preferencesStorage.userAccount.also {
                    userAccountConfiguration.logNonFatalGet(it, ex)
                }
            }
        }
        set(value) {
            try {
                keychainStorage.userAccount = value
            } catch (ex: Throwable) {
                userAccountConfiguration.logNonFatalSet(value, ex)
                // Clearing after a failed set keeps an older keychain account from shadowing the
                // preferences value on later reads. runCatching drops any second error.
                runCatching { keychainStorage.userAccount = null }
            } finally {
                // Runs on success too, so both stores stay in step. An exception here still
                // propagates.
                preferencesStorage.userAccount = value
            }
        }


}
