/*
 * Two flags recording whether the database schema and its data are ready.
 */
package pl.norririo.framework.core_database.updater.state

data class DatabaseState(
    val structureReady: Boolean = false,
    val dataReady: Boolean = false,
)
