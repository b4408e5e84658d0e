/*
 * Writes and reads a level id in a Bundle; a missing questLevelId key reads back as id 0.
 */
@file:JvmName("QuestLevelIdKt")

package pl.norririo.treespot.questCommon.questLevel

import android.os.Bundle

fun Bundle.putQuestTaskId(id: QuestLevelId): Bundle {
    putInt("questLevelId", id.rawValue)
    return this
}

fun Bundle.getQuestTaskId(): QuestLevelId {
    return QuestLevelId(getInt("questLevelId"))
}
