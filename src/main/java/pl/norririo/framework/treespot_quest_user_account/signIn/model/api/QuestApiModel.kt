/*
 * Wire form of a played quest with short field names; convert maps q to questId and p to password,
 * wraps ts and te in Second, and converts each game in list order.
 */
package pl.norririo.framework.treespot_quest_user_account.signIn.model.api

import pl.norririo.framework.treespot_quest_user_account.signIn.model.QuestModel
import pl.norririo.library.units_library.time.Second

class QuestApiModel(
    val ts: Long,
    val te: Long,
    val lang: String,
    val q: Int,
    val p: String,
    val g: List<QuestGameApiModel>
) {
    fun convert(): QuestModel = QuestModel(
        q,
        Second(ts),
        Second(te),
        lang,
        p,
        g.map { it.convert() }
    )
}
