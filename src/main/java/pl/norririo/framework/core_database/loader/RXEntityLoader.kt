package pl.norririo.framework.core_database.loader

import android.database.Cursor
import io.reactivex.Single
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/**
 * Loads entities from database with RxJava
 */
class RXEntityLoader<T>(
  private val databaseManager: AbstractDatabaseManager
) : EntityLoader<T> {

  /**
   * Access to database
   */
  fun getDatabase(): ControlledDatabase {
    // Resolved on every call rather than cached, so each query runs against whichever database the
    // manager currently holds.
    return databaseManager.currentDatabase
  }

  /**
   * Load query as a Single
   */
  override fun load(rawSql: RawSql): Single<Cursor> {
    // The query runs when the Single is subscribed, inside queryDatabase, not at the time load is
    // called.
    return getDatabase().queryDatabase {
      it.readableDatabase.rawQuery(
        rawSql.sql,
        rawSql.array
      )
    }
  }

  /**
   * Load query in common thread and execute it instantly
   */
  override fun simpleLoad(rawSql: RawSql): Cursor? {
    // Runs synchronously on the calling thread; returns null only if readableDatabase is null.
    return getDatabase()
      .treespotDatabaseHelper
      .readableDatabase
      ?.rawQuery(
        rawSql.sql,
        rawSql.array
      )
  }

  /**
   * Loads list of items from database.
   * @param converter - converts cursor row value to entity form
   */
  override fun load(
    converter: (cursor: Cursor) -> List<T>,
    rawSql: RawSql
  ): Single<List<T>> {

    // The converter receives the open cursor and is responsible for reading and closing it.
    return load(rawSql).map { cursor ->
      converter.invoke(cursor)
    }
  }

  /**
   * Loads single item from database.
   * @param converter - converts cursor row value to entity form
   */
  override fun loadSingle(
    converter: (cursor: Cursor) -> T,
    rawSql: RawSql
  ): Single<T> {
    return load(rawSql)
      .map { cursor -> converter.invoke(cursor) }
  }

  /**
   * Executes load in common thread and returns requested list of items.
   * @param converter - converts cursor row value to entity form
   *
   */
  override fun simpleLoadList(
    converter: (cursor: Cursor) -> List<T>,
    rawSql: RawSql
  ): List<T> {
    // A null cursor yields an empty list rather than null, unlike simpleLoad, which returns null.
    return simpleLoad(rawSql)?.let(converter) ?: emptyList()
  }

  /**
   * Executes simple operation in common thread and returns requested item.
   * @param converter - converts cursor row value to entity form
   */
  override fun simpleLoad(
    converter: (cursor: Cursor) -> T,
    rawSql: RawSql
  ): T? {
    return simpleLoad(rawSql)?.let(converter)
  }


}
