/*
 * Cursor, SQLiteDatabase and String extensions that look up columns by name after dropping any
 * table prefix, pass values to caller callbacks, and build ContentValues from key-value pairs for
 * inserts. The callback readers swallow missing-column errors instead of throwing them.
 */
package pl.norririo.framework.core_database.extensions

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Runs settingFunction with the column index, or settingDefaultFunction when the column is absent;
 * an IllegalArgumentException thrown inside settingFunction also triggers the default.
 */
fun Cursor.getIndexWithDefaultValue(columnName:String,
                                    settingDefaultFunction: () -> Unit,
                                    settingFunction: (Int)->Unit)
{
    try
    {
        settingFunction(this.getIndexFromTreespotColumnOrThrow(columnName))
    }
    catch (e:IllegalArgumentException)
    {
        settingDefaultFunction()
    }
}

fun Cursor.getBoolean(index:Int):Boolean
{
    return getInt(index)!=0;
}

fun Cursor.getIndexAndSetValue(columnName: String,
                               settingFunction: (Int)->Unit)
{
    try { settingFunction(this.getIndexFromTreespotColumnOrThrow(columnName)) }
    catch (e: Exception)
    {
        // Swallows missing columns and IllegalStateException, including ones thrown inside
        // settingFunction; anything else is rethrown.
        if(e is IllegalStateException || e is IllegalArgumentException)
        {}
        else throw e
    }
}

/**
 * Splits on every dot and keeps the second part, so "a.b.c" looks up "b"; getColumnIndex gives -1
 * when absent.
 */
fun Cursor.getIndexFromTreespotColumn(columnName: String):Int
{
    return this.getColumnIndex(columnName.run {
        if(this.contains("."))this.split('.').run {
            this[1]
        } else this
    })
}

fun Cursor.getIndexFromTreespotColumnOrThrow(columnName: String):Int
{
    return this.getColumnIndexOrThrow(columnName.removeTableName())
}

fun Cursor.getIndexAndSetDate(columnName: String,
                              dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
                              settingFunction: (Date)->Unit)
{
    try {
        // A null string skips the callback, and a missing column or unparsable text is silently
        // ignored.
        this.getString(this.getIndexFromTreespotColumnOrThrow(columnName))?.let(dateFormat::parse)?.run {
            settingFunction(this)
        }
    }
    catch (e: IllegalArgumentException) {}
    catch (e: ParseException) {}
}

/**
 * Null or empty text yields null; malformed text throws ParseException.
 */
fun Cursor.getDate(index: Int, dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")): Date? =
        getString(index).run { if(this==null||this.isEmpty()) null else dateFormat.parse(this) }

fun Cursor.getNullableString(index:Int) : String {
    return getString(index) ?: ""
}


fun SQLiteDatabase.insertWithConflictOrThrow(
        tableName: String,
        vararg values: Pair<String, Any?>,
        conflickAlgorithm: Int = SQLiteDatabase.CONFLICT_REPLACE
): Long {
    // insertWithOnConflict reports failure as -1, which becomes an SQLException; otherwise the new
    // row id is returned.
    return insertWithOnConflict(tableName, null, values.toContentValues(), conflickAlgorithm).apply {
        if(this != -1L) return this
        else throw SQLException()
    }
}

/**
 * Any other value type, for example a Date, throws IllegalArgumentException.
 */
fun Array<out Pair<String, Any?>>.toContentValues(): ContentValues  {
    val cv = ContentValues()
    this.forEach {
        val value = it.second
        val key = it.first
        when (value) {
            null -> cv.putNull(key)
            is Int -> cv.put(key, value)
            is Long -> cv.put(key, value)
            is Short -> cv.put(key, value)
            is Byte -> cv.put(key, value)
            is Float -> cv.put(key, value)
            is Double -> cv.put(key, value)
            is Boolean -> cv.put(key, value)
            is String -> cv.put(key, value)
            is ByteArray -> cv.put(key, value)
            else -> throw IllegalArgumentException("Non-supported value type: ${value.javaClass.name}")
        }
    }
    return cv
}

fun String.removeTableName():String = if(this.contains(".")) this.split('.')[1] else this

/**
 * Keeps the text after the first " as ", so "t.col as c" gives "c".
 */
fun String.removeIfAlias():String = if(this.contains(" as ")) this.split(" as ")[1] else this
