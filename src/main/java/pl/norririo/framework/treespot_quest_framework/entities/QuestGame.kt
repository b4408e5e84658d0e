/*
 * Holds a quest game's location, limits, scoring, optional task list and play state. It acts as a
 * map cluster item through its position and name, and moves between Android components as a
 * Parcelable. Its constructor must read fields in exactly the order that writeToParcel writes
 * them. Derived properties summarise progress over tasks, with currentTaskIndex as a cursor into
 * that list.
 */
package pl.norririo.framework.treespot_quest_framework.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

import java.util.ArrayList
import java.util.Date

import library.admistad.pl.map_library.Clustering.ClusterItem

import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.library.baseEntity.Entity

data class QuestGame(
    override var id: Int,
    var questId: Int = 0,
    var name: String = "",
    var description: String = "",
    var sequence: Int = 0,
    var position: LatLng? = null,
    var photo: String = "",
    var bonus: String = "",
    var timeLimit: Int = 0,
    var radius: Int = 0,
    var displayMarker: Int = 0,
    var area: AreaType = AreaType.DONT_SHOW,
    var score: Int = 0,
    var dateAdd: Date? = null,
    var dateModify: Date? = null,
    var tasks: List<QuestTask>? = null,
    var questPlayGame: QuestPlayGame? = null) : Entity(id), Parcelable, ClusterItem {
    
    // Index of the current task in tasks
    var currentTaskIndex = 0

    override fun getSnippet(): String {
        return name
    }

    /**
     * A null position yields 0.0 here and in latitude, so an unplaced game clusters at coordinates
     * 0,0.
     */
    override val longitude: Double get() = position?.longitude ?: 0.0

    override val latitude: Double get() = position?.latitude ?: 0.0

    override fun getTitle(): String {
        return name
    }

    /**
     * Reads values in writeToParcel's order. Each nullable object is preceded by a 1/0 presence
     * flag, and each readString()!! throws if a null string was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        if (parcel.readInt() != 0) LatLng.CREATOR.createFromParcel(parcel) else null,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(QuestGame::class.java.classLoader)!!,
        parcel.readInt(),
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        if (parcel.readInt() != 0) {
            // Rebuilds the list from a count followed by that many task records. For example, flag
            // 1 and count 2 are followed by two tasks.
            ArrayList<QuestTask>().apply {
                repeat(parcel.readInt()) {
                    add(QuestTask.CREATOR.createFromParcel(parcel))
                }
            }
        } else null,
        if (parcel.readInt() != 0) QuestPlayGame.CREATOR.createFromParcel(parcel) else null)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(questId)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeInt(sequence)
        // Writes flag 1 and then the LatLng, or only 0 when there is no position, matching the
        // constructor's flag check.
        position?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(photo)
        parcel.writeString(bonus)
        parcel.writeInt(timeLimit)
        parcel.writeInt(radius)
        parcel.writeInt(displayMarker)
        parcel.writeParcelable(area, flags)
        parcel.writeInt(score)
        parcel.writeSerializable(dateAdd)
        parcel.writeSerializable(dateModify)
        // Writes the presence flag, then the size, then each task in list order, which is the
        // layout the constructor's repeat loop expects.
        tasks?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { it.writeToParcel(parcel, 0) }
        } ?: parcel.writeInt(0)
        questPlayGame?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    val currentTask: QuestTask? get() {
        // This is null when tasks is null, and it throws when currentTaskIndex is outside the
        // list.
        return tasks?.get(currentTaskIndex)
    }

    val fullySolved: Boolean get() {
        // An empty list gives true, because all() holds vacuously, while a null list gives false.
        return tasks?.all { it.solved } ?: false
    }

    val hasUnsolvedRequiredTask: Boolean get() {
        return tasks?.any { !it.solved && it.required } ?: false
    }

    val tasksSolved: Int get() {
        return tasks?.count { it.solved } ?: 0
    }

    val tasksSkipped: Int get() {
        return tasks?.count { it.skipped } ?: 0
    }

    val tasksScore: Int get() {
        // A null list gives -1, which is distinct from a real total of 0. For example, tasks
        // scoring 10 and 5 with only the first solved give 10.
        return tasks?.filter { it.solved }?.map { it.score }?.sum() ?: -1
    }

    val finished: Boolean get() {
        // True when the cursor is on the last task. For example, with 3 tasks this is true only at
        // index 2. With a null list the size is null, so this is false.
        return currentTaskIndex + 1 == tasks?.size
    }

    val maxTasksScore: Int get() {
        return tasks?.map { it.score }?.sum() ?: -1
    }

    val taskCompletion: List<Map<String, Any?>> get() {
        return tasks?.map { it.completion } ?: emptyList()
    }

    val hasPlayGame: Boolean get() {
        // An absent or non-Boolean attribute gives false.
        return (customAttributes["has_quest_play_game"] as? Boolean) ?: false
    }

    val playGame: QuestPlayGame get() {
        // Throws NullPointerException when questPlayGame is null.
        return questPlayGame!!
    }

    companion object {
        @JvmField

        val CREATOR: Parcelable.Creator<QuestGame> = object : Parcelable.Creator<QuestGame> {

            override fun createFromParcel(parcel: Parcel): QuestGame {
                return QuestGame(parcel)
            }

            override fun newArray(size: Int): Array<QuestGame?> {
                return arrayOfNulls(size)
            }
        }
    }

}
