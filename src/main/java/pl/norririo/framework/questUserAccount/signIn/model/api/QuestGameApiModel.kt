package pl.norririo.framework.questUserAccount.signIn.model.api

import pl.norririo.framework.questUserAccount.signIn.model.QuestGameModel
import pl.norririo.library.units_library.time.Second

// Property names match the short keys of the API payload.
class QuestGameApiModel(
    val ts: Long,
    val g: Int,
    val te: Long,
    val h: Int,
    val t: List<QuestTaskApiModel>,
) {
    /**
     * Arguments are positional: game id, start, end, hint count, tasks; reordering the constructor
     * breaks this.
     */
    fun convert() = QuestGameModel(
        g,
        Second(ts),
        Second(te),
        h,
        t.map { it.convert() }
    )
}
