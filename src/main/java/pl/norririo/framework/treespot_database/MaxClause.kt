/*
 * Builds an SQL "MAX(column) as alias" expression and finds that alias in a Cursor; both default
 * the alias to "max" followed by column.removeTableName().
 */
package pl.norririo.framework.treespot_database

import android.database.Cursor

import pl.norririo.framework.core_database.extensions.removeTableName

class MaxClause(val column: String) {

    fun getMaxClause(alias: String = "max${column.removeTableName()}"): String =
        "MAX($column) as $alias"

    /**
     * This always uses the default alias, so call getIndex without an alias to find its result
     * column.
     */
    fun getSelectMaxClause(): String = "SELECT ${getMaxClause()}"

    fun getIndex(cursor: Cursor, alias: String = "max${column.removeTableName()}"): Int =
        cursor.getColumnIndex(alias)
}
