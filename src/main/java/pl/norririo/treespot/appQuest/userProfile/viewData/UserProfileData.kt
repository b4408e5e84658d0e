/*
 * Immutable snapshot of one user's profile statistics, carried into the view state by the Loaded
 * result; positionInRanking is its only nullable field.
 */
package pl.norririo.treespot.appQuest.userProfile.viewData

import pl.norririo.library.units_library.time.Second
import pl.norririo.treespot.appQuest.user.UserLevel

data class UserProfileData(
    val userName: String,
    val userLevel: UserLevel,
    val totalScore: Int,
    val helpUsed: Int,
    val filledPassword: Int,
    val totalGameTime:Second,
    val finishedGames: Int,
    val solvedTasks: Int,
    val positionInRanking: Int?
)
