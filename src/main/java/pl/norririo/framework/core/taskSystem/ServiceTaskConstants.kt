package pl.norririo.framework.core.taskSystem

import android.os.Parcel
import android.os.Parcelable

/**
 * Commands to the task service, put in its Bundle like tasks: CANCEL stops it, RETRY marks a
 * restart of failed tasks, START_ALL runs every loaded task.
 */
enum class ServiceTaskConstants(override val key: String) : ServiceTask {
    CANCEL("serviceCancel"),
    RETRY("serviceRetry"),
    START_ALL("serviceStartAll");

    override val type: TaskType get() = TaskType.CONTROL

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ServiceTaskConstants> {
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<ServiceTaskConstants?> = arrayOfNulls(size)
    }
}
