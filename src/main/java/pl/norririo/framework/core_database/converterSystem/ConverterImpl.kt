/*
 * Maps cursor rows onto entities made by subclasses through createInstance and filled by convert.
 * Every public conversion entry first normalizes getColumns() with removeTableName and
 * removeIfAlias. It then resolves those names to cursor positions and stores them in indexes, so
 * convert can read by position. Each entry reads the id column and closes the cursor before
 * returning.
 */
package pl.norririo.framework.core_database.converterSystem

import android.database.Cursor
import pl.norririo.framework.core_database.extensions.removeIfAlias
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.library.baseEntity.IdentifiableEntity

abstract class ConverterImpl<T : IdentifiableEntity> : Converter<T> {

    @JvmField
    protected var indexes : List<Int> = mutableListOf()

    fun getIndexes() = indexes

    abstract fun getColumns(): MutableList<String>
    abstract fun createInstance(id: Int): T

    override fun convertSingle(cursor: Cursor): T {

      // An empty result closes the cursor and yields a fresh instance created with id 0 instead of
      // reading any row.
      if (cursor.count == 0) {
         cursor.close()
         return createInstance(0)
      }

      val columns = getColumns().map { it.removeTableName().removeIfAlias() }
      indexes = prepareIndexes(cursor, columns)

      // The cursor starts before the first row, so this step is needed before any value can be
      // read.
      cursor.moveToNext()

      // If there is no id column, the instance is created with id -1.
      val id = getIdIndex(cursor).let { if (it != -1) cursor.getInt(it) else -1 }

      return createInstance(id).apply {
         convert(cursor, this)
      }.also {
         cursor.close()
      }
   }

    override fun convertSingle(cursor: Cursor, entity: T): T {

        // The entity passed in is not returned for an empty cursor; a new instance with id 0 is
        // returned instead.
        if (cursor.count == 0) {
            cursor.close()
            return createInstance(0)
        }

        val columns = getColumns().map { it.removeTableName().removeIfAlias() }
        indexes = prepareIndexes(cursor, columns)

        cursor.moveToNext()
        convert(cursor, entity)
        cursor.close()
        return entity
    }

    override fun fastConvertToList(cursor: Cursor): MutableList<T> {

      val columns = getColumns().map { it.removeTableName().removeIfAlias() }
      indexes = prepareIndexes(cursor, columns)

      val list = mutableListOf<T>()
      val index = getIdIndex(cursor)

      // If any row throws, the rows converted so far are returned, and the finally block still
      // closes the cursor.
      try {
         while (cursor.moveToNext()) {

            val instance = createInstance(index.let { cursor.getInt(it) })
            convert(cursor, instance)
            list.add(instance)
         }
      } catch (e: Exception) {
         e.printStackTrace()
      } finally {
         cursor.close()
      }

      return list
   }

    override fun convertToList(cursor: Cursor, list: MutableList<T>): MutableList<T> {

        val columns = getColumns().map { it.removeTableName().removeIfAlias() }
        indexes = prepareIndexes(cursor, columns)

        val index = getIdIndex(cursor)

        while (cursor.moveToNext()) {

            val instance = createInstance(index.let { cursor.getInt(it) })
            convert(cursor, instance)

            // An element equal to the new instance is replaced at its existing position; otherwise
            // the instance is appended, so repeated ids do not grow the list.
            if (!list.contains(instance)) {
                list.add(instance)
            } else {
                list[list.indexOf(instance)] = instance
            }
        }

        cursor.close()
        return list
    }

    open fun prepareIndexes(cursor: Cursor, columns: List<String>): List<Int> =
        columns.map { cursor.getColumnIndex(it) }

    protected open fun getIdIndex(cursor: Cursor) = cursor.getColumnIndex("id")

    /**
     * Runs the block only for a column index that was found, i.e. not -1.
     */
    inline fun Int.isCorrect(block: (index: Int) -> Unit) {
        if (this != -1) {
            block(this)
        }
    }

}
