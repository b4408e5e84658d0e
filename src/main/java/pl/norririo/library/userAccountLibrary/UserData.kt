package pl.norririo.library.userAccountLibrary

/**
 * The signed-in user's data: the token that authorizes requests, kept by the storages as the
 * string representation (read back through UserAccountConfiguration.loadFromStringRepresentation).
 */
interface UserData {
    val token: String
    fun toStringRepresentation(): String
}
