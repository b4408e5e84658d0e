package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz

/**
 * Outcome of the current task; NORMAL while it is still being solved.
 */
enum class TaskResult {
    NORMAL,
    SUCCESS,
    FAIL,
    SKIPPED
}
