/*
 * Values held in the diploma view state; QuestResultLoaded fills them, summing points from the
 * quest's games.
 */
package pl.norririo.treespot.appQuest.diploma.viewData

import pl.norririo.library.units_library.time.Second

data class QuestData(
    val questTitle: String,
    val userName: String,
    val questUserPoints: Int,
    val questTotalPoints: Int,
    val totalUserPoints: Int,
    val totalGameTime: Second
)
