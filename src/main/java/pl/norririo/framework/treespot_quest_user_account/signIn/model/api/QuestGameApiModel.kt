/*
 * Wire form of one game; convert passes g as gameId, ts and te as Second start and end, h as the
 * hint count, and converts each task in order.
 */
package pl.norririo.framework.treespot_quest_user_account.signIn.model.api

import pl.norririo.framework.treespot_quest_user_account.signIn.model.QuestGameModel
import pl.norririo.library.units_library.time.Second

class QuestGameApiModel(
    val ts: Long,
    val g: Int,
    val te: Long,
    val h: Int,
    val t: List<QuestTaskApiModel>
){
    fun convert() = QuestGameModel(
        g,
        Second(ts),
        Second(te),
        h,
        t.map { it.convert() }
    )
}
