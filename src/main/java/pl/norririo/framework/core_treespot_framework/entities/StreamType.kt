/*
 * Names the stream kinds, each carrying the tag that StreamData compares against.
 */
package pl.norririo.framework.core_treespot_framework.entities

enum class StreamType(val tag: String) {
    HTML("html")
}
