package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest

/**
 * The help the hint button gives at the current step of a quest.
 */
enum class HelpType {
    NONE,
    MOVE_TO_START,
    SHOW_MARKER,
    MOVE_TO_GAME
}
