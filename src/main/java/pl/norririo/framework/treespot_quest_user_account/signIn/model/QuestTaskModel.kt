/*
 * One task's outcome; completion builds a new map on every read, with the keys taskId, skipped,
 * isSolved and answers.
 */
package pl.norririo.framework.treespot_quest_user_account.signIn.model

class QuestTaskModel(
    val taskId: Int,
    val answersTab: List<String>,
    val isSolved: Boolean,
    val isSkipped: Boolean
) {
    val completion: Map<String, Any>; get() = mapOf("taskId" to taskId, "skipped" to isSkipped, "isSolved" to isSolved, "answers" to answersTab)
}
