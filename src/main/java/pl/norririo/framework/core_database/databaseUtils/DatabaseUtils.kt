package pl.norririo.framework.core_database.databaseUtils

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import pl.norririo.framework.core_database.extensions.toContentValues

/**
 * Runs [code] in one transaction: it is committed when the code returns, rolled back when it
 * throws.
 */
fun <T> SQLiteDatabase.transaction(code: SQLiteDatabase.() -> T): T {
    beginTransaction()
    try {
        return code().also { setTransactionSuccessful() }
    } finally {
        endTransaction()
    }
}

/**
 * Returns the new row id, or -1 when the row could not be inserted.
 */
fun SQLiteDatabase.insert(tableName: String, vararg pairs: Pair<String, Any?>): Long =
    insert(tableName, null, pairs.toContentValues())

fun SQLiteDatabase.insertOrThrow(tableName: String, vararg pairs: Pair<String, Any?>): Long =
    insertOrThrow(tableName, null, pairs.toContentValues())

/**
 * Inserts the row, first deleting a row that has the same key.
 */
fun SQLiteDatabase.replaceOrThrow(tableName: String, vararg pairs: Pair<String, Any?>): Long =
    replaceOrThrow(tableName, null, pairs.toContentValues())

/**
 * Deletes the rows matching [whereClause], whose {name} placeholders take the values of [args]
 * as parameters; with no clause every row goes. Returns the number of rows deleted.
 */
fun SQLiteDatabase.delete(tableName: String, whereClause: String = "", vararg args: Pair<String, Any>): Int {
    val (where, values) = bindArguments(whereClause, args)
    return delete(tableName, where.ifEmpty { null }, values)
}

/**
 * Sets the columns of [pairs] in the rows chosen with whereArgs; nothing changes before exec.
 */
fun SQLiteDatabase.update(tableName: String, vararg pairs: Pair<String, Any?>) = UpdateQueryBuilder(this, tableName, pairs)

fun SQLiteDatabase.select(tableName: String) = SelectQueryBuilder(this, tableName)

class UpdateQueryBuilder(
    private val database: SQLiteDatabase,
    private val tableName: String,
    private val values: Array<out Pair<String, Any?>>
) {
    private var where: String? = null
    private var whereValues: Array<String> = emptyArray()

    /**
     * [select] is a condition whose {name} placeholders take the values of [args] as parameters.
     */
    fun whereArgs(select: String, vararg args: Pair<String, Any>): UpdateQueryBuilder {
        bindArguments(select, args).let { (clause, arguments) ->
            where = clause
            whereValues = arguments
        }
        return this
    }

    /**
     * Returns the number of rows changed.
     */
    fun exec(): Int = database.update(tableName, values.toContentValues(), where, whereValues)
}

class SelectQueryBuilder(private val database: SQLiteDatabase, private val tableName: String) {

    /**
     * Reads every row of the table with [parser]; the cursor is closed afterwards.
     */
    fun <T> exec(parser: Cursor.() -> T): T =
        database.query(tableName, null, null, null, null, null, null).use { it.parser() }
}

private val placeholder = Regex("\\{(\\w+)\\}")

/**
 * Turns "id = {id}" with "id" to 5 into "id = ?" and ["5"].
 */
private fun bindArguments(clause: String, args: Array<out Pair<String, Any>>): Pair<String, Array<String>> {
    val named = args.toMap()
    val values = mutableListOf<String>()
    val sql = placeholder.replace(clause) { match ->
        values += (named[match.groupValues[1]] ?: throw IllegalArgumentException("No value for ${match.value}")).toString()
        "?"
    }
    return sql to values.toTypedArray()
}
