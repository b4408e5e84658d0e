/*
 * Turns a stored numeric index back into its QuestTaskType singleton, reversing
 * QuestTaskType.index.
 */
package pl.norririo.treespot.questCommon.questTask

import pl.norririo.treespot.questCommon.questTask.QuestTaskType.Ar
import pl.norririo.treespot.questCommon.questTask.QuestTaskType.Audio
import pl.norririo.treespot.questCommon.questTask.QuestTaskType.Crossword
import pl.norririo.treespot.questCommon.questTask.QuestTaskType.FindPlace
import pl.norririo.treespot.questCommon.questTask.QuestTaskType.MaskedPhoto
import pl.norririo.treespot.questCommon.questTask.QuestTaskType.MatchPhrases
import pl.norririo.treespot.questCommon.questTask.QuestTaskType.Photo
import pl.norririo.treespot.questCommon.questTask.QuestTaskType.Puzzle
import pl.norririo.treespot.questCommon.questTask.QuestTaskType.Qr
import pl.norririo.treespot.questCommon.questTask.QuestTaskType.Quiz
import pl.norririo.treespot.questCommon.questTask.QuestTaskType.ShortPhrases
import pl.norririo.treespot.questCommon.questTask.QuestTaskType.Text
import pl.norririo.treespot.questCommon.questTask.QuestTaskType.YouTube

object QuestTaskTypeConverter {

    /**
     * Each branch must agree with the index given in that object's constructor; for example, 8
     * yields MaskedPhoto, whose index is 8. Zero, negatives and anything above 13 throw
     * RuntimeException rather than returning null, so callers reading indices from outside must
     * catch it. A newly added type cannot be read back until a branch is added here.
     */
    fun getQuestTypeByIndex(index: Int): QuestTaskType = when (index) {
        1 -> Text
        2 -> Quiz
        3 -> Photo
        4 -> Audio
        5 -> YouTube
        6 -> Puzzle
        7 -> Qr
        8 -> MaskedPhoto
        9 -> Crossword
        10 -> FindPlace
        11 -> ShortPhrases
        12 -> MatchPhrases
        13 -> Ar
        else -> throw RuntimeException("Quest task type unknown. You should implement it!")
    }
}
