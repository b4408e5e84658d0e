package pl.norririo.library.userAccountLibrary

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.userAccountLibrary.storage.UserStorage

class CachedPrefUserAccount<T : UserData>(private val userStorage: UserStorage<T>) : UserAccount<T> {

    private val mutableUserSessionLiveData = MutableLiveData<UserSession<T>>()
    override val userSessionLiveData: LiveData<UserSession<T>> = mutableUserSessionLiveData

    /**
     * The stored account decides the starting session; postValue delivers it later, so the value
     * can still be unset right after construction.
     */
    init {
        val userAccount = userStorage.userAccount
        mutableUserSessionLiveData.postValue(
            if (userAccount != null) {
                UserSession.OnSignedIn(userAccount)
            } else {
                UserSession.OnSignedOut()
            }
        )
    }

    override fun signIn(userData: T) {
        // Storage is written before the session is posted, so observers see a state already
        // persisted.
        userStorage.userAccount = userData
        mutableUserSessionLiveData.postValue(UserSession.OnSignedIn(userData))
    }

    override fun signOut() {
        userStorage.userAccount = null
        mutableUserSessionLiveData.postValue(UserSession.OnSignedOut())
    }

    /**
     * Reads return signed-out until a posted value arrives, including just after construction or
     * signIn.
     */
    override val userSession: UserSession<T> get() = mutableUserSessionLiveData.value ?: UserSession.OnSignedOut()
}
