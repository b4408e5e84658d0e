package pl.norririo.library.userAccountLibrary

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.userAccountLibrary.storage.UserStorage

class CachedPrefUserAccount<T : UserData>(private val userStorage: UserStorage<T>) : UserAccount<T> {

    private val mutableUserSessionLiveData = MutableLiveData<UserSession<T>>()
    override val userSessionLiveData: LiveData<UserSession<T>> = mutableUserSessionLiveData

    // Set at once with every change, so userSession is current before the posted value lands.
    @Volatile
    private var currentSession: UserSession<T> = UserSession.OnSignedOut()

    /**
     * The stored account decides the starting session; postValue delivers it later, so the live
     * data's value can still be unset right after construction.
     */
    init {
        val userAccount = userStorage.userAccount
        currentSession = if (userAccount != null) {
            UserSession.OnSignedIn(userAccount)
        } else {
            UserSession.OnSignedOut()
        }
        mutableUserSessionLiveData.postValue(currentSession)
    }

    override fun signIn(userData: T) {
        // Storage is written before the session is posted, so observers see a state already
        // persisted.
        userStorage.userAccount = userData
        currentSession = UserSession.OnSignedIn(userData)
        mutableUserSessionLiveData.postValue(currentSession)
    }

    override fun signOut() {
        userStorage.userAccount = null
        currentSession = UserSession.OnSignedOut()
        mutableUserSessionLiveData.postValue(currentSession)
    }

    /**
     * Reads are current right after construction, signIn and signOut; the live data gets the same
     * value later.
     */
    override val userSession: UserSession<T> get() = currentSession
}
