/*
 * Writes a QuestGameId into a Bundle as an Int and reads it back.
 */
package pl.norririo.treespot.questCommon.questGame

import android.os.Bundle

/**
 * Returns the same Bundle, so calls can be chained.
 */
fun Bundle.putQuestGameId(id: QuestGameId): Bundle {
    this.putInt(QUEST_GAME_ID_KEY, id.rawValue)
    return this
}

/**
 * A Bundle without the key gives rawValue 0.
 */
fun Bundle.getQuestGameId(): QuestGameId {
    return QuestGameId(rawValue = this.getInt(QUEST_GAME_ID_KEY))
}

private const val QUEST_GAME_ID_KEY = "questGameId"
