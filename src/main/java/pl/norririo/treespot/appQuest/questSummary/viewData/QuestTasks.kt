/*
 * Pairs an integer user task count with a total; neither value is checked.
 */
package pl.norririo.treespot.appQuest.questSummary.viewData

data class QuestTasks(
    val user: Int,
    val total: Int
)
