/*
 * Holds the token returned by a successful sign-up.
 */
package pl.norririo.framework.treespot_quest_user_account.signUp

class UserAuthorization(val token: String)
