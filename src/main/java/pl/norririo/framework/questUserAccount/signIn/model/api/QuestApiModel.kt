/*
 * Maps a quest from the API's short-keyed payload into QuestModel, turning timestamps into Second
 * values and converting each game in turn.
 */
package pl.norririo.framework.questUserAccount.signIn.model.api

import pl.norririo.framework.questUserAccount.signIn.model.QuestModel
import pl.norririo.library.units_library.time.Second

// Property names match the short keys of the API payload.
class QuestApiModel(
    val ts: Long,
    val te: Long,
    val lang: String,
    val q: Int,
    val p: String,
    val g: List<QuestGameApiModel>
) {

    /**
     * Game order is kept by map.
     */
    fun convert() = QuestModel(
        questId = q,
        startTime = Second(ts),
        endTime = Second(te),
        lang = lang,
        password = p,
        games = g.map { it.convert() }
    )
}
