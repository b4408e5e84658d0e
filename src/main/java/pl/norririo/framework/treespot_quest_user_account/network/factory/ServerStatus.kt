/*
 * Keeps only a response's status string; isOK compares it to the OK tag.
 */
package pl.norririo.framework.treespot_quest_user_account.network.factory

data class ServerStatus(val status: String) {

    fun isOK() = status == ServerStatusCode.OK.tag
}
