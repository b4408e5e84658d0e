/*
 * Holds two password strings, one labelled user and one labelled full.
 */
package pl.norririo.treespot.appQuest.questSummary.viewData

data class QuestPassword(
    val user: String,
    val full: String
)
