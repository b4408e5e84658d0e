/*
 * Chainable helpers that store and read a quest id, a QuestGame and a QuestTask in a Bundle under
 * fixed keys. Each put returns the same Bundle, so calls can be chained.
 */
package pl.norririo.framework.treespot_quest_framework.extensions

import android.os.Bundle
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask

fun Bundle.putQuestId(itemId: Int): Bundle {
    putInt("quest_id", itemId)
    return this
}

/**
 * Returns 0 when no quest id was stored.
 */
fun Bundle.getQuestId(): Int {
    return getInt("quest_id")
}

fun Bundle.putGame(game: QuestGame): Bundle {
    putParcelable("quest_game", game)
    return this
}

/**
 * Returns null when nothing was stored under the key.
 */
fun Bundle.getGame(): QuestGame? {
    return getParcelable("quest_game")
}

fun Bundle.putQuestTask(task: QuestTask): Bundle {
    putParcelable("quest_task", task)
    return this
}

fun Bundle.getQuestTask(): QuestTask? {
    return getParcelable("quest_task")
}
