/*
 * Read-only view of stored last-modified timestamps, one for each data kind.
 */
package pl.norririo.framework.core_database.databaseManager

interface DatabaseUpdateTime {

    val lastModifiedTime: Long

    val lastModifiedBusTime: Long

    val lastModifiedQuestTime: Long

    val lastModifiedStoreTime: Long

    val lastModifiedContentTime: Long
}
