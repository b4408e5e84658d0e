package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

/**
 * Where a quest resumes: from the beginning, or at the game with [GAME.gameIndex].
 */
sealed class RestoreState {
    object BEGINNING : RestoreState()

    class GAME(val gameIndex: Int) : RestoreState()
}
