/*
 * Rebuilds a QuestTaskType singleton from its stored numeric index, reversing the index property.
 */
package pl.norririo.framework.treespot_quest_framework.entities.task

object QuestTaskTypeConverter {

    /**
     * Each branch must match the index passed to that object's constructor. Any other value, such
     * as 0 or 14, throws a RuntimeException instead of falling back to a default type.
     */
    fun getQuestTypeByIndex(index: Int): QuestTaskType =
        when (index) {
            1 -> QuestTaskType.Text
            2 -> QuestTaskType.Quiz
            3 -> QuestTaskType.Photo
            4 -> QuestTaskType.Audio
            5 -> QuestTaskType.YouTube
            6 -> QuestTaskType.Puzzle
            7 -> QuestTaskType.Qr
            8 -> QuestTaskType.MaskedPhoto
            9 -> QuestTaskType.Crossword
            10 -> QuestTaskType.FindPlace
            11 -> QuestTaskType.ShortPhrases
            12 -> QuestTaskType.MatchPhrases
            13 -> QuestTaskType.Ar

            else -> throw RuntimeException("Quest task type unknown. You should implement it!")
        }

}
