/*
 * Keeps the ids of games still waiting to be sent in shared preferences, as a string set under
 * GAMES_TO_SEND in the QUEST_GAMES_PREFERENCES file.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest.user_profile.send_game

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_shared_preferences_library.Preferences

class GamesPreferences : Preferences(
    "QUEST_GAMES_PREFERENCES",
    TreespotApplication.application
) {

    companion object {
        const val GAMES_TO_SEND = "GAMES_TO_SEND"
    }

    fun loadGamesToSend(): Set<String> {
        // A missing key yields an empty set.
        return prefs.getStringSet(GAMES_TO_SEND, hashSetOf()) ?: mutableSetOf()
    }

    fun addGameToSend(id: String) {

        // Copies the stored set before changing it, since Android forbids modifying the set
        // getStringSet returns. Adding an id already present changes nothing, and apply writes in
        // the background.
        prefs.getStringSet(GAMES_TO_SEND, hashSetOf())!!
            .toMutableSet()
            .apply { add(id) }
            .let {
                editor.putStringSet(GAMES_TO_SEND, it).apply()
            }
    }

    fun removeGameToSend(id: String) {

        // Removing an id that is not in the set writes the set back unchanged.
        prefs.getStringSet(GAMES_TO_SEND, hashSetOf())!!
            .toMutableSet()
            .apply { remove(id) }
            .let {
                editor.putStringSet(GAMES_TO_SEND, it).apply()
            }
    }
}
