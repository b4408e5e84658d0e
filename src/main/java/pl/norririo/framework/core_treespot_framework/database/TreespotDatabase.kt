/*
 * Lists the three database kinds that the update check can ask to download.
 */
package pl.norririo.framework.core_treespot_framework.database

enum class TreespotDatabase {
    NORMAL,
    QUEST,
    PUBLIC_TRANSPORT
}
