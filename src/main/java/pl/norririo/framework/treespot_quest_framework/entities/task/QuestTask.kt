/*
 * Represents one quest-game task with its progress flags and answers, and lets it travel between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the
 * fourteen constructor fields in the same order, with booleans stored as ints. completion exposes
 * the progress as a map, and reset clears the progress flags.
 */
package pl.norririo.framework.treespot_quest_framework.entities.task

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.Date
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.library.baseEntity.Entity

data class QuestTask(
    override var id: Int,
    var questGameId: Int = 0,
    var text: String = "",
    var sequence: Int = 0,
    var type: QuestTaskType = QuestTaskType.Text,
    var attachment: String = "",
    var data: String = "",
    var score: Int = 0,
    var required: Boolean = false,
    var dateAdd: Date? = null,
    var dateModify: Date? = null,
    var skipped: Boolean = false,
    var solved: Boolean = false,
    var answers: Array<String> = arrayOf()
) : Entity(id), Parcelable {
    /**
     * This is not written to the parcel, so a task rebuilt by CREATOR starts at NORMAL.
     */
    var taskResult: TaskResult = TaskResult.NORMAL

    fun hasMultimedia() = this.type is QuestTaskType.HasMultimediaTaskType

    /**
     * Only the two flags change; answers and taskResult keep their values.
     */
    fun reset() {
        solved = false
        skipped = false
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(questGameId)
        parcel.writeString(text)
        parcel.writeInt(sequence)
        // The type is written as a nested Parcelable, so QuestTaskType's own implementation
        // decides how it is stored.
        parcel.writeParcelable(type, flags)
        parcel.writeString(attachment)
        parcel.writeString(data)
        parcel.writeInt(score)
        // Booleans are written as 1 or 0; createFromParcel turns any non-zero value back into
        // true.
        parcel.writeInt(if (required) 1 else 0)
        // Dates are written as Serializable so that a null date survives the round trip.
        parcel.writeSerializable(dateAdd)
        parcel.writeSerializable(dateModify)
        parcel.writeInt(if (skipped) 1 else 0)
        parcel.writeInt(if (solved) 1 else 0)
        parcel.writeStringArray(answers)
    }

    /**
     * The map is rebuilt from current values on each read. answers is the array itself, so later
     * edits to it show through the map.
     */
    val completion: Map<String, Serializable> get() {
        return mapOf(
            "taskId" to this.id,
            "skipped" to this.skipped,
            "isSolved" to this.solved,
            "answers" to this.answers
        )
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestTask> = object : Parcelable.Creator<QuestTask> {
            override fun createFromParcel(parcel: Parcel): QuestTask {
                return QuestTask(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readParcelable(QuestTask::class.java.classLoader)!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readSerializable() as Date?,
                    parcel.readSerializable() as Date?,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.createStringArray()!!
                )
            }

            override fun newArray(size: Int): Array<QuestTask?> {
                return arrayOfNulls(size)
            }
        }
    }
}
