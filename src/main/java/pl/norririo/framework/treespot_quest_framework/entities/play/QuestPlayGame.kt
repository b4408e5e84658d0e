/*
 * Records one player's attempt at a single quest game: task and game scores, skipped tasks, the
 * level of help taken, start and end times, and a JSON snapshot of task completion. A record
 * starts from one of the two companion factories, one for a quiz and one for a quest play.
 * prepareForSave then copies the final figures from the QuestGame and stamps the times. The record
 * travels between Android components as a Parcelable, so the write order in writeToParcel and the
 * read order in CREATOR must stay the same.
 */
package pl.norririo.framework.treespot_quest_framework.entities.play

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.units_library.time.Second
import pl.norririo.library.units_library.time.toSecond

data class QuestPlayGame(
    override val id: Int = 0,
    var questId: Int = 0,
    var questPlayId: Int = 0,
    var questGameId: Int = 0,
    var scoreTasks: Int = 0,
    var taskSkipped: Int = 0,
    var timeStart: Second = Second(0L),
    var timeEnd: Second = Second(0L),
    var scoreBonus: Int = 0,
    var taskCompletion: String = "",
    var helpUsed: HelpUsed = HelpUsed.NO_HELP,
    var tasksSolved: Int = 0,
    var scoreGame: Int = 0,
    var gameDiscovered: Boolean = false
) : Entity(id), Parcelable {

    fun wasHelpUsed(): Boolean {
        return helpUsed != HelpUsed.NO_HELP
    }

    /**
     * The numbers are set by hand rather than taken from the ordinal, so reordering the enum
     * constants does not change them.
     */
    fun helpUsedToInt(): Int {
        return when (helpUsed) {
            HelpUsed.NO_HELP -> 0
            HelpUsed.SHOW_MARKER -> 1
            HelpUsed.MOVE_TO_GAME -> 2
        }
    }

    /**
     * For example, 2 skipped tasks plus MOVE_TO_GAME (2) gives 4.
     */
    val hintUsed: Int
        get() = this.taskSkipped + helpUsedToInt()

    /**
     * Can be called more than once. timeStart is set only while it is still 0, so the first stamp
     * is kept and only timeEnd moves forward. A createForQuest record gets its start time here,
     * while a createForQuiz record keeps its creation time.
     */
    fun prepareForSave(questGame: QuestGame) {
        scoreTasks = questGame.tasksScore
        taskSkipped = questGame.tasksSkipped
        val time = System.currentTimeMillis().toSecond()
        if (timeStart.value == 0L) {
            timeStart = time
        }
        timeEnd = time
        tasksSolved = questGame.tasksSolved
        // Any help used forfeits the game score
        scoreGame = if (!wasHelpUsed()) questGame.score else 0

        // The TypeToken gives Gson the generic List type so that taskCompletion is written as a
        // JSON array string.
        val type = object : TypeToken<List<Any>>() {}.type
        taskCompletion = Gson().toJson(questGame.taskCompletion, type)
    }

    /**
     * Parcel fields have no names, so this order must match the read order in CREATOR exactly. The
     * Boolean is written as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(questId)
        parcel.writeInt(questPlayId)
        parcel.writeInt(questGameId)
        parcel.writeInt(scoreTasks)
        parcel.writeInt(taskSkipped)
        parcel.writeParcelable(timeStart, flags)
        parcel.writeParcelable(timeEnd, flags)
        parcel.writeInt(scoreBonus)
        parcel.writeString(taskCompletion)
        // The constant is written by name. On reading, valueOf throws IllegalArgumentException for
        // a name no longer in the enum.
        parcel.writeString(helpUsed.name)
        parcel.writeInt(tasksSolved)
        parcel.writeInt(scoreGame)
        parcel.writeInt(if (gameDiscovered) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcels itself by constant name, the same form QuestPlayGame uses when it writes the field
     * directly.
     */
    enum class HelpUsed : Parcelable {
        NO_HELP,
        SHOW_MARKER,
        MOVE_TO_GAME;

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<HelpUsed> {
            override fun createFromParcel(parcel: Parcel): HelpUsed {
                return HelpUsed.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<HelpUsed?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QuestPlayGame> {
            override fun createFromParcel(parcel: Parcel): QuestPlayGame {
                // The named arguments are evaluated in the order written, so the reads follow
                // writeToParcel. The !! on each read throws if a null string or Parcelable was
                // written.
                return QuestPlayGame(
                    id = parcel.readInt(),
                    questId = parcel.readInt(),
                    questPlayId = parcel.readInt(),
                    questGameId = parcel.readInt(),
                    scoreTasks = parcel.readInt(),
                    taskSkipped = parcel.readInt(),
                    timeStart = parcel.readParcelable(QuestPlayGame::class.java.classLoader)!!,
                    timeEnd = parcel.readParcelable(QuestPlayGame::class.java.classLoader)!!,
                    scoreBonus = parcel.readInt(),
                    taskCompletion = parcel.readString()!!,
                    helpUsed = HelpUsed.valueOf(parcel.readString()!!),
                    tasksSolved = parcel.readInt(),
                    scoreGame = parcel.readInt(),
                    gameDiscovered = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<QuestPlayGame?> {
                return arrayOfNulls(size)
            }
        }


        /**
         * The quest and play ids stay 0, and the start time is stamped at creation.
         */
        fun createForQuiz(questGame: QuestGame): QuestPlayGame {
            return QuestPlayGame(
                questGameId = questGame.id,
                timeStart = System.currentTimeMillis().toSecond()
            )
        }

        /**
         * The start time is left at 0 so that the first prepareForSave stamps it. taskSkipped
         * starts at the task count, or 0 when tasks is null.
         */
        fun createForQuest(questGame: QuestGame, questPlayId: Int): QuestPlayGame {
            return QuestPlayGame(
                questId = questGame.questId,
                questPlayId = questPlayId,
                questGameId = questGame.id,
                taskSkipped = questGame.tasks?.size ?: 0,
            )
        }
    }
}
