package pl.norririo.framework.core_database.converterSystem

import android.database.Cursor

/**
 * Turns the rows of a query's cursor into entities.
 */
interface Converter<T> {

    /**
     * Fills [entity] from the cursor's current row and returns the index of the first column
     * index it did not use, so a subclass can read on from there.
     */
    fun convert(cursor: Cursor, entity: T): Int

    fun convertSingle(cursor: Cursor): T

    fun convertSingle(cursor: Cursor, entity: T): T

    fun fastConvertToList(cursor: Cursor): MutableList<T>

    fun convertToList(cursor: Cursor, list: MutableList<T>): MutableList<T>
}
