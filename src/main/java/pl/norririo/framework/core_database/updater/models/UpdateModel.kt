/*
 * Groups a table name, an array of strings and rows of arbitrary values.
 */
package pl.norririo.framework.core_database.updater.models

data class UpdateModel(
    val table: String,
    val structure: Array<String>,
    val data: Array<Array<Any>>
)
