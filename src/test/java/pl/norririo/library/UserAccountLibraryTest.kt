/*
 * Tests a cached user account over a storage that writes the user both to an encrypted keychain
 * store and to plain preferences, with the preferences copy used when the keychain cannot be read.
 * User's string form is just its token, and Configuration records the non-fatal read failures.
 * Each startAccount call builds a new stack over the same SharedPreferences, standing in for an
 * app restart. The main looper is then idled so queued session updates are delivered before
 * anything is asserted.
 */
package pl.norririo.library

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.userAccountLibrary.CachedPrefUserAccount
import pl.norririo.library.userAccountLibrary.UserData
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.library.userAccountLibrary.configuration.UserAccountConfiguration
import pl.norririo.library.userAccountLibrary.storage.CachedKeychainUserStorage
import pl.norririo.library.userAccountLibrary.storage.DoubleCheckUserStorage
import pl.norririo.library.userAccountLibrary.storage.PreferencesUserStorage

@RunWith(RobolectricTestRunner::class)
class UserAccountLibraryTest {

    /**
     * The token is the whole string representation, so loadFromStringRepresentation rebuilds an
     * equal User from it.
     */
    private data class User(override val token: String) : UserData {
        override fun toStringRepresentation() = token
    }

    private class Configuration : UserAccountConfiguration<User> {
        /**
         * Collects the errors passed to logNonFatalGet; set failures are ignored.
         */
        val failedReads = mutableListOf<Throwable>()
        override fun loadFromStringRepresentation(text: String) = User(text)
        override fun logNonFatalGet(userAccount: User?, t: Throwable) { failedReads.add(t) }
        override fun logNonFatalSet(userAccount: User?, t: Throwable) {}
    }

    private val context = RuntimeEnvironment.getApplication()
    /**
     * One configuration is shared by every storage in a test, so failedReads counts failures
     * across simulated restarts.
     */
    private val configuration = Configuration()

    /** The account as the app builds it at start (UserAccountInitialization), sessions delivered. */
    private fun startAccount() = CachedPrefUserAccount(
        DoubleCheckUserStorage(
            CachedKeychainUserStorage(context, configuration),
            PreferencesUserStorage(context, configuration),
            configuration
        )
    ).also { idle() }

    /**
     * Runs all work posted to the main looper so far.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun signedInSessionKeepsItsTokenAcrossStartsUntilSignOut() {
        val account = startAccount()
        // Nothing is stored yet, so a new account starts signed out.
        assertTrue(account.userSession is UserSession.OnSignedOut)
        assertEquals("", account.userSession.token)

        account.signIn(User("token-42"))
        // Read at once, as the quests' sending may right after sign-in
        assertEquals("token-42", account.userSession.token)
        idle()
        // Delivering queued updates does not replace the session set by signIn.
        assertEquals("token-42", account.userSession.token)
        // The keychain's entry holds the token encrypted.
        val sessionPreferences = context.getSharedPreferences("USER_SESSION_PREFERENCES", 0).all.values
        // Exactly one entry is stored under the session preferences, and its text does not contain
        // the plain token.
        assertFalse(sessionPreferences.single().toString().contains("token-42"))
        // A restarted account reads the token back from storage as a signed-in session.
        assertEquals("token-42", (startAccount().userSession as UserSession.OnSignedIn).userData.token)

        account.signOut()
        idle()
        assertTrue(account.userSession is UserSession.OnSignedOut)
        // Sign-out also clears storage, so a restart stays signed out.
        assertTrue(startAccount().userSession is UserSession.OnSignedOut)
    }

    @Test
    fun anAccountTheKeychainCannotReadComesFromThePreferencesCopy() {
        startAccount().signIn(User("token-7"))
        // Without its key the keychain cannot decrypt what it stored.
        context.getSharedPreferences("KEYCHAIN", 0).edit().clear().commit()

        // The restart still finds the token, from the preferences copy.
        assertEquals("token-7", startAccount().userSession.token)
        // Exactly one non-fatal read failure is logged: the keychain's.
        assertEquals(1, configuration.failedReads.size)
    }
}
