/*
 * Broadcasts database update events as strings through one shared stream. The BehaviorSubject
 * replays the latest value to new subscribers, while distinctUntilChanged drops consecutive
 * repeats for each subscriber.
 */
package pl.norririo.framework.core_database.updateService

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class UpdateFinishedGateway{
    companion object{
        private val databaseUpdateSubject: Subject<String> = BehaviorSubject.create<String>()
        val databaseUpdateEmitter : Observable<String> = databaseUpdateSubject.distinctUntilChanged()

        const val ACTION_UPDATE_CONSUMED = "action_update_consumed"
        const val ACTION_ROUTER_ITEM_INSERTED = "action_router_item_inserted"
        const val ACTION_DATABASE_SWITCHED = "action_database_switched"
        const val UPDATE_FINISHED = "action_update_finished"

        fun pushNewUpdateResult(result: String){
            databaseUpdateSubject.onNext(result)
            // Sending the consumed marker right after the result means late subscribers replay the
            // marker instead of the old result, and a repeated identical result still reaches
            // observers because the marker sits between the two.
            databaseUpdateSubject.onNext(ACTION_UPDATE_CONSUMED)
        }

    }
}
