/*
 * Holds a signed-in user's login and token, and serializes both fields to JSON, the form
 * QuestUserConfiguration parses back.
 */
package pl.norririo.framework.treespot_quest_user_account

import com.squareup.moshi.Moshi
import pl.norririo.library.userAccountLibrary.UserData

data class QuestUserData(val login: String, override val token: String) : UserData {
    override fun toStringRepresentation(): String {
        return Moshi.Builder().build().adapter(QuestUserData::class.java).toJson(this)
    }
}
