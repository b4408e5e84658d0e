/*
 * Callback the ranking widget invokes when the user asks for the full ranking.
 */
package pl.norririo.treespot.appQuest.ranking.widget

interface RankingActionListener {
    fun onFullRankingClicked()
}
