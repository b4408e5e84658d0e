/*
 * The result of a level lookup: no level reached, a level with progress toward the next one, or
 * the last level; NoLevel always reports zero finished games.
 */
package pl.norririo.treespot.appQuest.user

import pl.norririo.treespot.questCommon.questLevel.QuestLevel

sealed class UserLevel(
        val userFinishedGames: Int
) {

    object NoLevel : UserLevel(0)

    class Level(
            val levelIndex: Int,
            val questLevel: QuestLevel,
            userFinishedGames: Int,
            val currentLevelProgress: CurrentLevelProgress,
            val nextLevelName: String
    ) : UserLevel(userFinishedGames)

    class MaxLevel(
            val levelIndex: Int,
            val questLevel: QuestLevel,
            userFinishedGames: Int
    ) : UserLevel(userFinishedGames)
}
