package pl.norririo.library.userAccountLibrary.configuration

import pl.norririo.library.userAccountLibrary.UserData

/**
 * What the app tells the library about its user data: how to read it back from its string
 * representation, and where to report a storage failure that was worked around.
 */
interface UserAccountConfiguration<T : UserData> {
    fun loadFromStringRepresentation(text: String): T
    fun logNonFatalGet(userAccount: T?, t: Throwable)
    fun logNonFatalSet(userAccount: T?, t: Throwable)
}
