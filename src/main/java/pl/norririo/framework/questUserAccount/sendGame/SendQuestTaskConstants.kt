/*
 * Declares the quest-sending service task as a Parcelable enum, so it can be passed to the task
 * service.
 */
package pl.norririo.framework.questUserAccount.sendGame

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskType

/**
 * The background task that sends finished quests to the server.
 */
enum class SendQuestTaskConstants(override val key: String, override val type: TaskType) : ServiceTask {
    SEND_QUESTS_TASK("sendQuestsTask", TaskType.LOADING_DATA);

    override fun toString() = key

    override fun describeContents() = 0

    /**
     * Writes the constant's name, not its key. createFromParcel reads the name back with valueOf,
     * so both sides depend on the enum names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<SendQuestTaskConstants> {
        /**
         * Throws when the parcel holds a null string or a name that no constant has.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<SendQuestTaskConstants?> = arrayOfNulls(size)
    }
}
