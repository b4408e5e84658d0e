package pl.norririo.framework.core_database.loader

import android.database.Cursor

import io.reactivex.Single

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/**
 * Loads query results, either as a Single run on a worker thread or at once on the calling
 * thread, and converts the cursor with the converter given.
 */
interface EntityLoader<T> {

    fun load(rawSql: RawSql): Single<Cursor>

    fun simpleLoad(rawSql: RawSql): Cursor?

    fun load(converter: (cursor: Cursor) -> List<T>, rawSql: RawSql): Single<List<T>>

    fun loadSingle(converter: (cursor: Cursor) -> T, rawSql: RawSql): Single<T>

    fun simpleLoadList(converter: (cursor: Cursor) -> List<T>, rawSql: RawSql): List<T>

    fun simpleLoad(converter: (cursor: Cursor) -> T, rawSql: RawSql): T?
}
