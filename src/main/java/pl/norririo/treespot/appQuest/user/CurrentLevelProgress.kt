/*
 * missingPointsToNextLevel is the games still needed; for example, 2 of 7 leaves 5.
 */
package pl.norririo.treespot.appQuest.user

data class CurrentLevelProgress(val userGamesInLevel: Int, val totalGamesInLevel: Int) {

    val missingPointsToNextLevel = totalGamesInLevel - userGamesInLevel

}
