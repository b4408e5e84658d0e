package pl.norririo.framework.core.taskSystem

import android.os.Parcelable

/**
 * Names a background task: its weight travels in a Bundle under [key], and [type] tells which kind
 * of work it does.
 */
interface ServiceTask : Parcelable {
    val key: String
    val type: TaskType
}
