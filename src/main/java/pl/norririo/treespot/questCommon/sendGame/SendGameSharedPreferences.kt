/*
 * Keeps the ids of quests waiting to be sent as a string set under one key in the
 * "QUEST_GAMES_PREFERENCES" store, using the prefs reader and editor inherited from Preferences.
 * Ids are stored as decimal text of rawValue, so adding one twice keeps a single entry.
 */
package pl.norririo.treespot.questCommon.sendGame

import android.content.Context
import pl.norririo.library.android_shared_preferences_library.Preferences
import pl.norririo.treespot.questCommon.quest.QuestId

class SendGameSharedPreferences(context: Context) :
    Preferences(name = "QUEST_GAMES_PREFERENCES", context = context),
    SendGamePreferences {

    companion object {
        const val GAMES_TO_SEND = "GAMES_TO_SEND"
    }

    override fun loadQuestsToSend(): List<QuestId> {
        // A missing key gives an empty list, and any entry that is not an integer string makes
        // toInt throw.
        return (prefs.getStringSet(GAMES_TO_SEND, hashSetOf()) ?: mutableSetOf())
            .map { it.toInt() }
            .map { QuestId(it) }
    }

    override fun addQuest(id: QuestId) {
        // The stored set is copied first, so the set returned by getStringSet is never changed in
        // place.
        HashSet(prefs.getStringSet(GAMES_TO_SEND, hashSetOf())!!)
            .apply { add(id.rawValue.toString()) }
            .let { editor.putStringSet(GAMES_TO_SEND, it).apply() }
    }

    override fun removeQuest(id: QuestId) {
        HashSet(prefs.getStringSet(GAMES_TO_SEND, hashSetOf())!!)
            .apply { remove(id.rawValue.toString()) }
            .let { editor.putStringSet(GAMES_TO_SEND, it).apply() }
    }
}
