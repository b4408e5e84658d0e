/*
 * Finds a user's level from a finished-game count, expecting levels in ascending minFinishedGames
 * order, and returns the matching UserLevel variant with progress toward the next level.
 */
package pl.norririo.treespot.appQuest.user

import pl.norririo.treespot.questCommon.questLevel.QuestLevel

class LevelPointsCalculator(private val levels: List<QuestLevel>) {

    fun calculate(userFinishedGames: Int): UserLevel {
        // A search that matches nothing returns -1, which getOrNull turns into null; with minimums
        // 0, 5 and 12, seven games give current index 1, next index 2 and progress 2 of 7.
        val currentLevelIndex = levels.indexOfLast {
            it.minFinishedGames <= userFinishedGames
        }
        val nextLevelIndex = levels.indexOfFirst {
            it.minFinishedGames > userFinishedGames
        }
        val currentLevel = levels.getOrNull(currentLevelIndex)
        val nextLevel = levels.getOrNull(nextLevelIndex)

        return when {
            currentLevel == null -> UserLevel.NoLevel
            nextLevel == null -> UserLevel.MaxLevel(currentLevelIndex, currentLevel, userFinishedGames)
            else -> {
                val currentLevelProgress = CurrentLevelProgress(
                        userGamesInLevel = userFinishedGames - currentLevel.minFinishedGames,
                        totalGamesInLevel = nextLevel.minFinishedGames - currentLevel.minFinishedGames
                )
                UserLevel.Level(currentLevelIndex, currentLevel, userFinishedGames, currentLevelProgress, nextLevel.name)
            }
        }

    }

}
