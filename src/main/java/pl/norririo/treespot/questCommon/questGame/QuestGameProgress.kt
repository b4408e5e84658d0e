/*
 * Models a quest game's progress as a closed set of states: Unknown and NotStarted report zero
 * points, tasks and help, while Started and Finished carry score details and derive their totals
 * from them. Finished holds the same data as Started plus an end time, so callers can read
 * totalPoints, solvedTasks and helpUsedCount without checking which state they have.
 */
package pl.norririo.treespot.questCommon.questGame

import pl.norririo.library.units_library.time.Second

sealed class QuestGameProgress() {
    object Unknown : QuestGameProgress() {
        override val totalPoints: Int = 0
        override val solvedTasks: Int = 0
        override val helpUsedCount: Int = 0
    }
    object NotStarted : QuestGameProgress() {
        override val totalPoints: Int = 0
        override val solvedTasks: Int = 0
        override val helpUsedCount: Int = 0
    }

    class Started(
        val timeStart: Second,
        val scoreTasks: Int,
        val taskSkipped: Int,
        val timeBonus: Int,
        val taskCompletion: List<TaskCompletion>,
        val helpUsed: HelpUsed,
        override val solvedTasks: Int,
        var findPlaceBonus: Int,
        var gameDiscovered: Boolean
    ) : QuestGameProgress() {
        /**
         * Computed on each read, so a later change to findPlaceBonus shows up at once; e.g.
         * scoreTasks 40, timeBonus 10 and findPlaceBonus 5 give 65.
         */
        override val totalPoints: Int
            get() = scoreTasks + timeBonus + findPlaceBonus

        override val helpUsedCount: Int
            get() = when (helpUsed) {
                HelpUsed.NO_HELP -> 0
                HelpUsed.SHOW_MARKER -> 1
                HelpUsed.MOVE_TO_GAME -> 2
            }
    }

    class Finished(
        val timeStart: Second,
        val timeEnd: Second,
        val scoreTasks: Int,
        val taskSkipped: Int,
        val timeBonus: Int,
        val taskCompletion: List<TaskCompletion>,
        val helpUsed: HelpUsed,
        override val solvedTasks: Int,
        var findPlaceBonus: Int,
        var gameDiscovered: Boolean
    ) : QuestGameProgress() {
        override val totalPoints: Int
            get() = scoreTasks + timeBonus + findPlaceBonus

        override val helpUsedCount: Int
            get() = when (helpUsed) {
                HelpUsed.NO_HELP -> 0
                HelpUsed.SHOW_MARKER -> 1
                HelpUsed.MOVE_TO_GAME -> 2
            }
    }

    abstract val totalPoints: Int
    abstract val solvedTasks: Int
    abstract val helpUsedCount: Int
}
