/*
 * Base ViewModel that, from construction, listens to UpdateFinishedGateway's database update
 * emitter and calls the onDatabaseChange hook only for the database-switched message; the
 * subscription lives in compositeDisposable until onCleared.
 */
package pl.norririo.framework.core_treespot_framework.viewModel

import androidx.lifecycle.ViewModel

import io.reactivex.disposables.CompositeDisposable

import pl.norririo.framework.core_database.updateService.UpdateFinishedGateway

abstract class RxViewModel : ViewModel() {
    val compositeDisposable = CompositeDisposable()

    init {
        compositeDisposable.add(
            UpdateFinishedGateway.databaseUpdateEmitter.subscribe { message ->
                if(message == "action_database_switched") {
                    onDatabaseChange()
                }
            }
        )
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    /**
     * Empty by default; subclasses override it.
     */
    open fun onDatabaseChange() {}
}
