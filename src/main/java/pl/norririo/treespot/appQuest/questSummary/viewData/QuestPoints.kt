/*
 * Pairs an integer user score with an integer total, neither range-checked.
 */
package pl.norririo.treespot.appQuest.questSummary.viewData

data class QuestPoints(
    val user: Int,
    val total: Int
)
