/*
 * Runs a raw SQL query synchronously on the calling thread against the readable database of the
 * manager's current database.
 */
package pl.norririo.framework.core_database.loader

import android.database.Cursor
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

class SimpleDatabaseLoader(
  private val databaseManager: AbstractDatabaseManager
) : SimpleLoader {

  /**
   * Executes load in common thread
   */
  override fun simpleLoad(rawSql: RawSql): Cursor? {
    // The current database is looked up again on each call, and null is returned when
    // readableDatabase is null.
    return databaseManager
      .currentDatabase
      .treespotDatabaseHelper
      .readableDatabase
      ?.rawQuery(
        rawSql.sql,
        rawSql.array
      )
  }
}
