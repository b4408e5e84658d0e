/*
 * Holds a login and a token, and serializes itself to JSON with Moshi, producing the text that
 * QuestUserConfiguration parses back.
 */
package pl.norririo.framework.questUserAccount

import com.squareup.moshi.Moshi
import pl.norririo.library.userAccountLibrary.UserData

data class QuestUserData(val login: String, override val token: String) : UserData {
    override fun toStringRepresentation(): String {
        val jsonAdapter = Moshi.Builder().build().adapter(QuestUserData::class.java)
        return jsonAdapter.toJson(this)
    }
}
