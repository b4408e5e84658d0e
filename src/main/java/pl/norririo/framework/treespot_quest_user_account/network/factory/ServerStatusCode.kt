/*
 * Status strings a response may carry; ServerStatus checks only OK.
 */
package pl.norririo.framework.treespot_quest_user_account.network.factory

enum class ServerStatusCode(val tag: String) {
    OK("OK"),
    ERROR("ERROR")
}
