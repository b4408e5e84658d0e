/*
 * Wraps a TreespotDatabaseHelper and gates its use on a readiness state. Construction builds the
 * structure from assets, publishes the resulting state, then runs the assets updater and saves the
 * update time on success. Each state passes through setDatabaseState into a BehaviorSubject that
 * feeds structureReady, dataReady and queryDatabase. A data-ready state also runs the callbacks
 * that useDatabase queued. Queries must run off the main thread.
 */
package pl.norririo.framework.core_database.controlledDatabase

import android.app.Application
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Looper

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

import pl.norririo.framework.core_database.databaseAssetsUpdater.DatabaseAssetsUpdater
import pl.norririo.framework.core_database.databaseAssetsUpdater.UpdateResponse
import pl.norririo.framework.core_database.databaseCreator.SimpleDatabaseCreator
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.exception.QueryOnMainThreadException
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper
import pl.norririo.framework.core_database.updater.state.DatabaseState

class ControlledDatabase(
    val databaseConfiguration: DatabaseConfiguration,
    val databaseManager: AbstractDatabaseManager,
    application: Application
) {

    val treespotDatabaseHelper = TreespotDatabaseHelper(application.applicationContext, databaseConfiguration)
    /**
     * Callbacks that useDatabase defers while data is not ready; the next data-ready state runs
     * them in insertion order and then clears them, so none runs twice.
     */
    private val databaseRunnables = mutableListOf<(TreespotDatabaseHelper) -> Unit>()

    var currentState: DatabaseState = DatabaseState()
        private set

    /**
     * Emits only the first structure-ready state and then completes, whereas dataReady passes on
     * every data-ready state.
     */
    val structureReady: Observable<DatabaseState>
        get() = currentStateEmitter
            .filter { it.structureReady }
            .take(1)

    val dataReady: Observable<DatabaseState>
        get() = currentStateEmitter
            .filter { it.dataReady }

    /**
     * A BehaviorSubject replays the latest state to each new subscriber, so a subscriber that
     * arrives after readiness still sees it.
     */
    private val currentStateSubject: Subject<DatabaseState> = BehaviorSubject.create()

    val currentStateEmitter: Observable<DatabaseState> = currentStateSubject

    fun setDatabaseState(state: DatabaseState) {
        currentState = state
        currentStateSubject.onNext(state)

        // Queued callbacks run on the calling thread, without the main-thread check that
        // useDatabase applies.
        if (state.dataReady) {
            onDatabaseReady(treespotDatabaseHelper)
        }
    }

    /**
     * Runs the executor at once if data is ready and throws QueryOnMainThreadException on the main
     * looper; otherwise it waits for a data-ready state.
     */
    fun useDatabase(executor: (TreespotDatabaseHelper) -> Unit) {
        if (currentState.dataReady) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw QueryOnMainThreadException("Executing query on Main thread is illegal!")
            }

            executor.invoke(treespotDatabaseHelper)
        } else {
            databaseRunnables.add(executor)
        }
    }

    /**
     * Opens the writable database after the helper's worker-thread check and, if asked, turns
     * write-ahead logging on around the executor.
     */
    fun useWritableDatabase(enableWriteAheadLoggin: Boolean = false, executor: (SQLiteDatabase) -> Unit) {
        treespotDatabaseHelper.checkIfOnWorkerThread()

        val database = treespotDatabaseHelper.writableDatabase

        if (enableWriteAheadLoggin) {
            database.enableWriteAheadLogging()
        }

        executor.invoke(database)

        if (enableWriteAheadLoggin) {
            database.disableWriteAheadLogging()
        }

    }

    /**
     * Waits for the first data-ready state, runs the query and emits its Cursor; if the stream
     * ends first, firstOrError signals an error.
     */
    fun queryDatabase(executor: (TreespotDatabaseHelper) -> Cursor) : Single<Cursor> {
        return dataReady
            .map {
                // A state pushed later through onNext runs this map on the pushing thread rather
                // than io, so this check can still fire.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    throw QueryOnMainThreadException("Executing query on Main thread is illegal!")
                }

                executor.invoke(treespotDatabaseHelper)
            }
            .firstOrError()
            .subscribeOn(Schedulers.io())
    }

    private fun onDatabaseReady(database: TreespotDatabaseHelper) {
        databaseRunnables.forEach { it.invoke(database) }
        databaseRunnables.clear()
    }

    /**
     * Kotlin runs this block after the property initializers above, so the subject already exists
     * when setDatabaseState is first called.
     */
    init {
        val createNewDatabaseResult = SimpleDatabaseCreator(databaseConfiguration, treespotDatabaseHelper, application).updateStructureFromAssets()
        println("Creating database ${databaseConfiguration.dataBaseName} and result is $createNewDatabaseResult")
        setDatabaseState(createNewDatabaseResult)

        val updateResponse = DatabaseAssetsUpdater(this, application).update()

        // NotNeeded and Error are ignored; only Success with a non-null timeModel saves an update
        // time.
        when (updateResponse) {
            is UpdateResponse.NotNeeded -> {

            }
            is UpdateResponse.Error -> {

            }
            is UpdateResponse.Success -> {
                updateResponse.timeModel?.let { timeModel ->
                    println("Success! Updating time model $timeModel")
                    databaseManager.saveUpdateTime(timeModel)
                }
            }
        }

        println("Updating database ${databaseConfiguration.dataBaseName} and result is $updateResponse")

    }
}
