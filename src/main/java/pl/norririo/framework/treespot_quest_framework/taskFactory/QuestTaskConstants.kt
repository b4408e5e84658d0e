/*
 * Quest-module background task keys as a Parcelable enum that can be passed to the task service.
 * Each constant pairs a key with a TaskType.
 */
package pl.norririo.framework.treespot_quest_framework.taskFactory

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskType

/**
 * Background tasks of the quest module: the quest database update and the downloads of task media
 * and quest pictures.
 */
enum class QuestTaskConstants(override val key: String, override val type: TaskType) : ServiceTask {
    UPDATE_QUEST_DATABASE_TASK("updateQuestDatabaseTask", TaskType.DATABASE),
    UPDATE_QUEST_MEDIA_TASK("updateQuestMediaTask", TaskType.OFFLINE_MULTIMEDIA),
    UPDATE_MEDIA_FOR_SINGLE_QUEST_TASK("updateMediaForSingleQuestTask", TaskType.MULTIMEDIA),
    DOWNLOAD_QUEST_PICTURES_TASK("downloadQuestPicturesTask", TaskType.OFFLINE_PHOTOS);

    /**
     * String templates and logs print the key, not the enum name.
     */
    override fun toString() = key

    override fun describeContents() = 0

    /**
     * Parcels the enum name, not the key. createFromParcel turns the name back into the constant
     * with valueOf.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<QuestTaskConstants> {
        /**
         * Throws when the parcel holds null or a name that no constant has.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<QuestTaskConstants?> = arrayOfNulls(size)
    }
}
