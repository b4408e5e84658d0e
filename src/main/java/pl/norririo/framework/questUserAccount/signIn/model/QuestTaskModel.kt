/*
 * Holds one task's answers and whether it was solved or skipped.
 */
package pl.norririo.framework.questUserAccount.signIn.model

class QuestTaskModel(
    val taskId: Int,
    val answersTab: List<String>,
    val isSolved: Boolean,
    val isSkipped: Boolean,
) {
    /**
     * Rebuilt as a new map on each read.
     */
    val completion get() = mapOf(
        "taskId" to taskId,
        "skipped" to isSkipped,
        "isSolved" to isSolved,
        "answers" to answersTab
    )
}
