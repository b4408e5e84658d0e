/*
 * Holds one setting as a string key paired with a string value.
 */
package pl.norririo.framework.core_database.updater.models

data class SettingsModel(
    val key: String,
    val value: String
)
