/*
 * Defines the closed set of quest task kinds as singleton objects, each holding a numeric index
 * and a flag for whether the task needs a multimedia file. Kinds tied to a file type extend
 * MultimediaTaskType, which also fixes the extension. Every object is Parcelable through
 * @Parcelize, so it can travel in Android Parcels, and its index is what QuestTaskTypeConverter
 * maps back to the object.
 */
package pl.norririo.treespot.questCommon.questTask

import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import pl.norririo.treespot.coretreespotbridge.file.FileExtension

/**
 * The index must be unique across the objects and match its branch in
 * QuestTaskTypeConverter.getQuestTypeByIndex; here the indices run from 1 to 13 with no gaps.
 */
sealed class QuestTaskType(val index: Int, val requireMultimedia: Boolean) : Parcelable {
    /**
     * The extension is set per object, not derived, and requireMultimedia is passed through
     * separately, so belonging to this subclass does not make the flag true.
     */
    abstract class MultimediaTaskType(index: Int,
                                      val fileExtension: FileExtension,
                                      requireMultimedia: Boolean) :
            QuestTaskType(index, requireMultimedia)

    /**
     * Text is the only MultimediaTaskType with requireMultimedia false, so code that checks the
     * flag skips it even though it has a JPG extension.
     */
    @Parcelize
    object Text : MultimediaTaskType(1, FileExtension.JPG, false) {
        /**
         * Returning 0 declares that the parcelled content holds no file descriptors; every object
         * here does the same.
         */
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object Quiz : QuestTaskType(2, false) {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object Photo : MultimediaTaskType(3, FileExtension.JPG, true) {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object Audio : MultimediaTaskType(4, FileExtension.MP3, true) {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object YouTube : QuestTaskType(5, false) {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object Puzzle : MultimediaTaskType(6, FileExtension.JPG, true) {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object Qr : QuestTaskType(7, false) {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object MaskedPhoto : MultimediaTaskType(8, FileExtension.JPG, true) {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object Crossword : QuestTaskType(9, false) {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object FindPlace : MultimediaTaskType(10, FileExtension.JPG, true) {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object ShortPhrases : QuestTaskType(11, false) {
        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    object MatchPhrases : QuestTaskType(12, false) {
        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Ar is the only type using PNG; Audio uses MP3 and all the others use JPG.
     */
    @Parcelize
    object Ar : MultimediaTaskType(13, FileExtension.PNG, true) {
        override fun describeContents(): Int {
            return 0
        }
    }
}
