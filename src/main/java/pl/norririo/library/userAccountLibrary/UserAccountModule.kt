/*
 * Wraps the given storage in a Koin module: the storage is bound as UserStorage, and a
 * CachedPrefUserAccount singleton is built from it on first request.
 */
package pl.norririo.library.userAccountLibrary

import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.library.userAccountLibrary.storage.DoubleCheckUserStorage
import pl.norririo.library.userAccountLibrary.storage.UserStorage

class UserAccountModule<T : UserData>(
    private val doubleCheckUserStorage: DoubleCheckUserStorage<T>
) {

    operator fun invoke() = module {

        single { doubleCheckUserStorage } bind UserStorage::class

        single { CachedPrefUserAccount<T>(userStorage = get()) } bind UserAccount::class

    }

}
