/*
 * Publishes task progress and service state to Rx subscribers and to a suspending callback. Values
 * pushed through the push methods go into relays that back the public observables. Service state
 * is exposed raw, with a leading IDLE on the main thread, or through observeService for as long as
 * the calling coroutine runs. BackgroundTaskEmitter is a single shared instance.
 */
package pl.norririo.framework.core.taskSystem

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import pl.norririo.framework.core.RxRelay.RxRelay
import pl.norririo.library.mvvm.architecture.error.RequestFailure

abstract class TaskEmitter : TaskServiceObserver {

    internal val taskStateRelay: RxRelay<TaskState> = RxRelay()

    val emitter: Observable<TaskState> = taskStateRelay.observable

    /**
     * The transform applies distinctUntilChanged. WORKING and ERROR are plain classes, so it
     * compares them by reference, and only repeated IDLE or the same instance back to back is
     * dropped.
     */
    private val serviceStateRelay: RxRelay<TaskServiceState> = RxRelay { observable -> observable.distinctUntilChanged() }

    /**
     * Each new subscriber receives IDLE before any pushed state, and every item is delivered on
     * the Android main thread.
     */
    val observeServiceWithIdle: Observable<TaskServiceState> = serviceStateRelay.observable
        .startWith(TaskServiceState.IDLE).observeOn(AndroidSchedulers.mainThread())

    val observeServiceState: Observable<TaskServiceState> = serviceStateRelay.observable

    fun pushServiceState(state: TaskServiceState) {
        serviceStateRelay.pushToRelay(state)
    }

    fun pushTaskState(state: TaskState) {
        taskStateRelay.pushToRelay(state)
    }

    // Suspends until the calling scope ends; the subscription is disposed when its job completes.
    override suspend fun observeService(serviceListener: (TaskServiceState) -> Unit) = coroutineScope {
        val deferredExit = CompletableDeferred<Unit>()
        try {
            val disposable = serviceStateRelay.observable
                .subscribe({ state ->
                    when (state) {
                        is TaskServiceState.WORKING -> serviceListener.invoke(state)
                        TaskServiceState.IDLE -> serviceListener.invoke(state)
                        is TaskServiceState.ERROR -> serviceListener.invoke(state)
                    }
                }, { error ->
                    val requestFailure = RequestFailure(error)
                    // A stream error is not rethrown. The listener gets it wrapped as an ERROR
                    // state instead.
                    serviceListener.invoke(TaskServiceState.ERROR(requestFailure))
                })
            coroutineContext[Job]?.invokeOnCompletion { disposable.dispose() }
            deferredExit.await()
        } catch (e: Throwable) {
        }
    }

    object BackgroundTaskEmitter : TaskEmitter()
}
