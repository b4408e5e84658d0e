/*
 * Opens the app's SQLite database using the name, factory and version from DatabaseConfiguration.
 * onCreate and onUpgrade do nothing, so schema work happens outside this helper.
 * checkIfOnWorkerThread guards against main-thread queries, while hasColumn and hasTable probe the
 * existing schema.
 */
package pl.norririo.framework.core_database.main

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import com.crashlytics.android.Crashlytics
import pl.norririo.framework.core_database.databaseUtils.ManagedSQLiteOpenHelper
import pl.norririo.framework.core_database.exception.QueryOnMainThreadException
import pl.norririo.framework.core_database.extensions.getIndexFromTreespotColumn
import pl.norririo.library.android_utils_library.isDevelop

class TreespotDatabaseHelper(
   val ctx: Context,
   configuration: DatabaseConfiguration): ManagedSQLiteOpenHelper(ctx, configuration.dataBaseName, configuration.dataBaseFactory, configuration.dataBaseVersion) {

    override fun onCreate(db: SQLiteDatabase) {
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }



    /**
     * On the main thread, non-develop builds throw, while develop builds only log the exception to
     * Crashlytics and carry on.
     */
    fun checkIfOnWorkerThread(){
        QueryOnMainThreadException("Executing query on Main thread is illegal!").also {
            if(Looper.myLooper() == Looper.getMainLooper()){
                if(!ctx.isDevelop){
                    throw it
                }
                Crashlytics.logException(it)
            }
        }
    }

   fun hasColumn(table: String, column: String): Boolean{
      val cursor = try {
         // LIMIT 0 returns no rows, but the cursor still has the column names. Any query error,
         // such as a missing table, yields false.
         readableDatabase.rawQuery("SELECT * FROM $table LIMIT 0", null)
      } catch (e: Exception){
         e.printStackTrace()
         return false
      }
      return try {
         cursor.getIndexFromTreespotColumn(column)
         true
      } catch (e: Exception){
         e.printStackTrace()
         false
      } finally {
         cursor.close()
      }
   }

   fun hasTable(table: String): Boolean{
      readableDatabase.rawQuery("SELECT name FROM sqlite_master WHERE tbl_name=?", arrayOf(table)).apply {
         val result = count > 0
         close()
         return result
      }
   }

}
