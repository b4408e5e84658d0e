/*
 * Holds the auth token that a successful sign-up returns.
 */
package pl.norririo.framework.questUserAccount.signUp

class UserAuthorization(val token: String)
