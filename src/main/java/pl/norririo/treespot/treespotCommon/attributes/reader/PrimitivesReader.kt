/*
 * Gives typed read access to values by column name, implemented over a cursor row by
 * CursorPrimitivesReader; two of the getters can return null.
 */
package pl.norririo.treespot.treespotCommon.attributes.reader

import java.util.Date

interface PrimitivesReader {
    fun getBoolean(column: String): Boolean
    fun getDate(column: String): Date
    fun getDouble(column: String): Double
    fun getInt(column: String): Int
    fun getNullableBoolean(column: String): Boolean?
    fun getNullableInt(column: String): Int?
    fun getString(key: String): String
}
