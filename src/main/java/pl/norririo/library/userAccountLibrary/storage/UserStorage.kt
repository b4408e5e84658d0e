package pl.norririo.library.userAccountLibrary.storage

import pl.norririo.library.userAccountLibrary.UserData

/**
 * The stored account; null when signed out, and setting null clears it.
 */
interface UserStorage<T : UserData> {
    var userAccount: T?
}
