/*
 * Defines a base for hooks that act on a DatabaseCreator, tagged with a Type phase and a sequence.
 * interfer always calls beforeInterfer. It then runs doInterfer unless executeOnce is set and the
 * tag is already marked. The companion stores that mark as a boolean per tag in private
 * SharedPreferences, so it survives restarts.
 */
package pl.norririo.framework.core_database.main

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.databaseCreator.DatabaseCreator

abstract class DatabaseInterferer(
   val type: Type,
   val tag: String,
   val executeOnce: Boolean = true,
   val sequence: Int = 0
   ) {
   
   fun interfer(creator: DatabaseCreator){
      beforeInterfer()
      if(!executeOnce || !Memory.wasExecuted(tag)){
         doInterfer(creator)
         // The mark is set only after doInterfer returns, so a hook that throws stays unmarked and
         // runs again.
         Memory.setExecuted(tag)
      }
   }
   
   open fun beforeInterfer() {
   
   }

   protected abstract fun doInterfer(creator: DatabaseCreator)

   companion object Memory {

      const val PREFERENCES_NAME = "database_interferer_memory"
      val context: Application get() = DatabaseApplication.application
      
      val preferences: SharedPreferences by lazy { context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE) }
      
      // The mark is keyed by tag alone, so two interferers sharing a tag share one flag.
      fun wasExecuted(tag: String): Boolean{
         return preferences.getBoolean(tag, false)
      }
      
      fun setExecuted(tag: String, executed: Boolean = true){
         preferences.edit().putBoolean(tag, executed).apply()
      }

      
   }
   
   enum class Type {
      BEFORE_STRUCTURE_CREATED,
      AFTER_STRUCTURE_CREATED
   }
}
