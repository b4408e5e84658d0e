package pl.norririo.treespot.questCommon.quest

import pl.norririo.library.units_library.time.Second

/**
 * Data for one quest played by the user
 */
sealed class QuestProgress {
    /**
     * quest progress is not known
     */
    object Unknown : QuestProgress()
    /**
     * player didn't declare to play this quest yet
     */
    object NotStarted : QuestProgress()

    /**
     * info that player is during game now
     * @property [timeStart] time when game was started
     * @property [password] password of the game
     * @property [userTotalScore] total score of the user
     */
    class Started(val timeStart: Second, val password: String, val userTotalScore: Int) : QuestProgress()
    /**
     * info that player has finished quest before
     *
     * @property [timeStart] same as in Started
     * @property [password] same as in Started
     * @property [userTotalScore] same as in Started
     * @property [timeEnd] time when the game has finished
     * @property [gameTime] calculates as [timeEnd] - [timeStart]
     */
    class Finished(val timeStart: Second, val timeEnd: Second, val password: String, val userTotalScore: Int) : QuestProgress() {
        /**
         * Computed once at construction and stored, so it reflects timeEnd and timeStart as passed
         * in. If timeEnd is earlier than timeStart the result is negative, since nothing here
         * checks their order.
         */
        val gameTime: Second = timeEnd - timeStart
    }
}
