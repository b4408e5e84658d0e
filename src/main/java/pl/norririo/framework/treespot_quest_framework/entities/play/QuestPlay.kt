/*
 * Records one play of a quest: which quest, start and end times in seconds, a prepared password,
 * diploma, sync flag and score. create starts a play, prepareForSave closes it, and state reads
 * the phase from the two times. Parcel writing and reading must keep the same field order.
 */
package pl.norririo.framework.treespot_quest_framework.entities.play

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestPasswordManager
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.units_library.time.Second
import pl.norririo.library.units_library.time.toSecond

data class QuestPlay(
    override val id: Int = 0,
    var questId: Int = 0,
    var timeStart: Second = Second(0),
    var timeEnd: Second = Second(0),
    var password: String = "",
    var diploma: String = "",
    var synchronized: Boolean = false,
    var score: Int = 0
) : Entity(id), Parcelable {

    /**
     * Only the key's presence counts here. Any stored value, including the false that create puts
     * there, makes this false.
     */
    val savedInDatabase: Boolean
        get() = customAttributes["savedInDatabase"] == null

    /**
     * Stamps the current time as the end time and replaces the score. A non-zero end time turns
     * state into FINISHED.
     */
    fun prepareForSave(totalScore: Int) {
        timeEnd = System.currentTimeMillis().toSecond()
        score = totalScore
    }

    /**
     * The start check comes first, so start 0 gives NOT_STARTED even if an end time is set. Start
     * 100 with end 0 gives STARTED; start 100 with end 250 gives FINISHED.
     */
    val state: QuestState
        get() = when {
            timeStart.value == 0.toLong() -> QuestState.NOT_STARTED
            timeEnd.value != 0.toLong() -> QuestState.FINISHED
            else -> QuestState.STARTED
        }

    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(QuestPlay::class.java.classLoader),
        parcel.readParcelable(QuestPlay::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(questId)
        parcel.writeParcelable(timeStart, flags)
        parcel.writeParcelable(timeEnd, flags)
        parcel.writeString(password)
        parcel.writeString(diploma)
        // The Boolean is stored as 1 or 0 and read back as "not 0".
        parcel.writeInt(if (synchronized) 1 else 0)
        parcel.writeInt(score)
    }

    override fun describeContents(): Int {
        return 0
    }


    enum class QuestState {
        NOT_STARTED, STARTED, FINISHED
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestPlay> = object : Parcelable.Creator<QuestPlay> {
            override fun createFromParcel(parcel: Parcel): QuestPlay {
                return QuestPlay(parcel)
            }

            override fun newArray(size: Int): Array<QuestPlay?> {
                return arrayOfNulls(size)
            }
        }

        fun create(quest: Quest): QuestPlay {
            val questPlay = QuestPlay(
                questId = quest.id,
                timeStart = System.currentTimeMillis().toSecond(),
                password = QuestPasswordManager.preparePassword(quest.password)
            )

            // Marks the new play as unsaved, which savedInDatabase reports as false.
            questPlay.customAttributes["savedInDatabase"] = false

            return questPlay
        }
    }
}
