/*
 * Replaces the rows of database tables with downloaded data. saveData opens the writable database,
 * reports saveTask, and inside one transaction clears each table, reads its column names and
 * passes every row to doSave, advancing progress after each table. doSave keeps only the values
 * whose column exists and inserts them. Errors are printed and rethrown.
 */
package pl.norririo.framework.core_database.updater.save

import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_database.databaseUtils.delete
import pl.norririo.framework.core_database.databaseUtils.insertOrThrow
import pl.norririo.framework.core_database.databaseUtils.select
import pl.norririo.framework.core_database.databaseUtils.transaction
import pl.norririo.framework.core_database.updater.models.UpdateModel

internal class Saver(private val controlledDatabase: ControlledDatabase) {

    /**
     * Reused by every saveData call on this instance and sent to the receiver as is.
     */
    private val saveTask = TaskState("Zapisywanie danych do bazy", 0)

    fun saveData(
        bodyList: List<UpdateModel>,
        enableWrite: Boolean = false,
        taskReceiver: ((TaskState) -> Unit)? = null
    ) {
        controlledDatabase.useWritableDatabase(enableWrite) {
            taskReceiver?.invoke(saveTask)
            it.transaction {
                bodyList.forEachIndexed { index, body ->
                    try {
                        delete(body.table)

                        // The names come from the table itself so doSave can drop fields the table
                        // lacks.
                        val columns = select(body.table).exec {
                            columnNames
                        }
                        (body.data as Array<Array<Any?>>).forEach {
                            doSave(it, body, columns, this)
                        }
                        // Progress is index out of size, so with 4 tables the last update here is
                        // 3 of 4.
                        saveTask.setProgress(
                            index,
                            bodyList.size
                        )
                        println("Saving task $saveTask")
                    } catch (e: Throwable) {
                        println("got it! $e ${body.table}")
                        // Rethrown so the failure leaves both the transaction and saveData.
                        throw e
                    }
                }
            }
        }
        // Sent after the writable block returns, once every table has been saved, with
        // progress forced to 100.
        taskReceiver?.invoke(saveTask.copy(finished = true, progress = 100))
    }

    private fun doSave(
        row: Array<Any?>,
        body: UpdateModel,
        columns: Array<String>,
        database: SQLiteDatabase
    ) {
        // Only values whose column exists in the current table schema are inserted
        val list = mutableListOf<Pair<String, Any?>>()
        var i = 0
        row.forEach {
            // Values pair with body.structure by position: with structure [id, name, extra],
            // columns [id, name] and row [1, a, 9], id and name are inserted and extra is skipped.
            if (columns.contains(body.structure[i])) {
                list.add(body.structure[i] to it)
            } else {
                println("Wrong schema. Skipping ${body.structure[i]}")
            }
            i++
        }

        try {
            database.insertOrThrow(body.table, *list.toTypedArray())
        } catch (e: SQLException) {
            println("Something weird happend!")
            throw e
        }
    }
}
