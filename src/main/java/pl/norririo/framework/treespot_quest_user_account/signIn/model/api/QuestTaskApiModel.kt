/*
 * Wire form of one task; convert reads so and sk as flags that are true only when exactly 1, so 0
 * or 2 both give false.
 */
package pl.norririo.framework.treespot_quest_user_account.signIn.model.api

import pl.norririo.framework.treespot_quest_user_account.signIn.model.QuestTaskModel

class QuestTaskApiModel(
    val a: List<String>,
    val tid: Int,
    val so: Int,
    val sk: Int
) {
    fun convert() : QuestTaskModel = QuestTaskModel(
        tid,
        a,
        so == 1,
        sk == 1
    )
}
