/*
 * Status strings the server sends; the OK tag is what ServerStatus.isOK compares against.
 */
package pl.norririo.framework.questUserAccount.network.factory

enum class ServerStatusCode(val tag: String) {
    OK("OK"),
    ERROR("ERROR")
}
