/*
 * Reads typed values by column name from the current row of an Android Cursor, turning each name
 * into an index through getIndex. readToList walks the remaining rows and applies a converter to
 * each row.
 */
package pl.norririo.treespot.treespotCommon.attributes.reader

import android.database.Cursor
import pl.norririo.framework.core_database.extensions.getBoolean
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.removeIfAlias
import pl.norririo.framework.core_database.extensions.removeTableName
import java.util.Date

class CursorPrimitivesReader(private val cursor: Cursor) : PrimitivesReader {

    override fun getString(column: String): String =
        cursor.getString(getIndex(column))

    override fun getInt(column: String): Int {
        return cursor.getInt(getIndex(column))
    }

    /**
     * Checks isNull first, so a SQL NULL returns null instead of being read as an int; getInt then
     * looks up the index again.
     */
    override fun getNullableInt(column: String): Int? {
        val index = getIndex(column)
        return if (cursor.isNull(index).not())
            getInt(column)
        else
            null
    }

    override fun getDouble(column: String): Double {
        return cursor.getDouble(getIndex(column))
    }

    override fun getBoolean(column: String): Boolean {
        return cursor.getBoolean(getIndex(column))
    }

    override fun getNullableBoolean(column: String): Boolean? {
        val index = getIndex(column)
        return if (cursor.isNull(index).not())
            getBoolean(column)
        else null
    }

    /**
     * The !! throws a NullPointerException when the getDate extension yields null.
     */
    override fun getDate(column: String): Date {
        return cursor.getDate(getIndex(column))!!
    }

    /**
     * Strips the table prefix and the alias from the name before the lookup. Cursor.getColumnIndex
     * returns -1 when no column matches.
     */
    private fun getIndex(column: String): Int =
        cursor.getColumnIndex(column.removeTableName().removeIfAlias())

    /**
     * Starts from the cursor's current position, so only rows after it are read. Rows whose
     * converter result is null are skipped.
     */
    fun <T : Any> readToList(converter: PrimitivesReader.() -> T?): List<T> {
        val list = mutableListOf<T>()
        while (cursor.moveToNext()) {
            converter(this)?.let { item ->
                list.add(item)
            }
        }
        return list
    }
}
