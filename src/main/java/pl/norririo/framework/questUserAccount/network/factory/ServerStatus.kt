/*
 * Status field of a server reply; isOK requires exactly "OK", case-sensitive.
 */
package pl.norririo.framework.questUserAccount.network.factory

data class ServerStatus(val status: String) {

    val isOK get() = status == ServerStatusCode.OK.tag

}
