/*
 * Writes and reads a task id in a Bundle; a missing questTaskId key reads back as id 0.
 */
@file:JvmName("QuestTaskIdKt")

package pl.norririo.treespot.questCommon.questTask

import android.os.Bundle

fun Bundle.putQuestTaskId(id: QuestTaskId): Bundle {
    putInt("questTaskId", id.rawValue)
    return this
}

fun Bundle.getQuestTaskId(): QuestTaskId {
    return QuestTaskId(getInt("questTaskId"))
}
