package pl.norririo.framework.questUserAccount.signIn.model.api

import pl.norririo.framework.questUserAccount.signIn.model.QuestTaskModel

// Property names match the short keys of the API payload.
class QuestTaskApiModel(
    val a: List<String>,
    val tid: Int,
    val so: Int,
    val sk: Int,
) {
    /**
     * Only exactly 1 means true; 0, 2 or negative flags all become false.
     */
    fun convert() = QuestTaskModel(
        taskId = tid,
        answersTab = a,
        isSolved = so == 1,
        isSkipped = sk == 1
    )

}
