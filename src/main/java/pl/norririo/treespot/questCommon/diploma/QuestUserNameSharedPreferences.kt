/*
 * Stores the quest user name in the QUEST_USER_NAME_PREF preferences file under a single key.
 * Reading it returns an empty string until a name has been saved.
 */
package pl.norririo.treespot.questCommon.diploma

import android.content.Context

import pl.norririo.library.android_shared_preferences_library.Preferences

class QuestUserNameSharedPreferences(context: Context) : Preferences(SHARED_PREFERENCES_FILE, context), QuestUserNamePreferences {

    override var userName by StringPref(USER_NAME_KEY, "")

    private companion object {
        const val SHARED_PREFERENCES_FILE = "QUEST_USER_NAME_PREF"
        const val USER_NAME_KEY = "QUEST_USER_NAME"
    }

}
