/*
 * Defines the closed set of quest task kinds as Parcelable singleton objects. Each kind is tagged
 * with a numeric index and a flag saying whether the task requires a multimedia file. Kinds that
 * carry a file extension extend the shared multimedia subclass.
 */
package pl.norririo.framework.treespot_quest_framework.entities.task

import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import pl.norririo.treespot.coretreespotbridge.file.FileExtension

/**
 * The index values run from 1 to 13 with no gaps. They must stay in step with
 * QuestTaskTypeConverter.getQuestTypeByIndex, which maps each index back to its object.
 */
sealed class QuestTaskType(
    val index: Int,
    val requireMultimedia: Boolean
) : Parcelable {

    /**
     * A file extension does not mean multimedia is required: Text carries JPG but passes false for
     * requireMultimedia.
     */
    abstract class HasMultimediaTaskType(
        index: Int,
        val fileExtension: FileExtension,
        requireMultimedia: Boolean
    ) : QuestTaskType(index, requireMultimedia)

    @Parcelize
    object Text : HasMultimediaTaskType(1, FileExtension.JPG, false)

    @Parcelize
    object Quiz : QuestTaskType(2, false)

    @Parcelize
    object Photo : HasMultimediaTaskType(3, FileExtension.JPG, true)

    @Parcelize
    object Audio : HasMultimediaTaskType(4, FileExtension.MP3, true)

    @Parcelize
    object YouTube : QuestTaskType(5, false)

    @Parcelize
    object Puzzle : HasMultimediaTaskType(6, FileExtension.JPG, true)

    @Parcelize
    object Qr : QuestTaskType(7, false)

    @Parcelize
    object MaskedPhoto : HasMultimediaTaskType(8, FileExtension.JPG, true)

    @Parcelize
    object Crossword : QuestTaskType(9, false)

    @Parcelize
    object FindPlace : HasMultimediaTaskType(10, FileExtension.JPG, true)

    @Parcelize
    object ShortPhrases : QuestTaskType(11, false)

    @Parcelize
    object MatchPhrases : QuestTaskType(12, false)

    @Parcelize
    object Ar : HasMultimediaTaskType(13, FileExtension.PNG, true)
}
