/*
 * Relays the chest quest result through one shared BehaviorSubject that onCoinClicked and reset
 * write into.
 */
package pl.norririo.framework.treespot_quest_framework.ar

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

object ChestQuestResultTransmitter {

    private val chestQuestSubject: BehaviorSubject<ChestQuestResult> = BehaviorSubject.create()

    fun onCoinClicked(){
        chestQuestSubject.onNext(ChestQuestResult.CLICKED)
    }

    fun reset(){
        chestQuestSubject.onNext(ChestQuestResult.NONE)
    }

    fun observeChestQuestResult(): Observable<ChestQuestResult> {
        // New subscribers get NONE first and then the latest stored value, for example NONE and
        // then CLICKED after a click.
        return chestQuestSubject.startWith(ChestQuestResult.NONE)
    }
}
