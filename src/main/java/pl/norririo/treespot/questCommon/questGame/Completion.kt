/*
 * Holds one task's result, with a raw integer id, skip and solve flags and answers, for conversion
 * to TaskCompletion.
 */
package pl.norririo.treespot.questCommon.questGame

import pl.norririo.treespot.questCommon.questTask.QuestTaskId

/**
 * Result of a single quest task
 */
class Completion(
    private val taskId: Int,
    private val skipped: Boolean,
    private val isSolved: Boolean,
    private val answers: List<String>
) {

    /**
     * Wraps the int id in QuestTaskId and passes the other fields through in order.
     */
    fun toTaskCompletion(): TaskCompletion =
            TaskCompletion(QuestTaskId(taskId), skipped, isSolved, answers)

}
