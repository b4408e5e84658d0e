package pl.norririo.library.sqlbuilder.sqlBuilder

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * SQL text with its bind arguments, in placeholder order, ready for SQLiteDatabase.rawQuery.
 */
@Parcelize
data class RawSql(val sql: String, val bindArgs: List<String>) : Parcelable {

    val array: Array<String>
        get() = bindArgs.toTypedArray()
}
