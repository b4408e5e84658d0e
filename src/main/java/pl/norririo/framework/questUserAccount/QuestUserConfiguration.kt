/*
 * Turns stored text back into QuestUserData by parsing it as JSON with Moshi, and supplies the two
 * logging hooks the account configuration requires.
 */
package pl.norririo.framework.questUserAccount

import com.squareup.moshi.Moshi
import pl.norririo.library.userAccountLibrary.UserData
import pl.norririo.library.userAccountLibrary.configuration.UserAccountConfiguration

class QuestUserConfiguration: UserAccountConfiguration<QuestUserData> {
    override fun loadFromStringRepresentation(text: String): QuestUserData {
        val jsonAdapter = Moshi.Builder().build().adapter(QuestUserData::class.java)
        // The !! turns a JSON null literal, which Moshi returns as null, into a
        // NullPointerException; malformed JSON makes Moshi throw instead.
        return jsonAdapter.fromJson(text)!!
    }

    override fun logNonFatalGet(userAccount: QuestUserData?, t: Throwable) {

    }

    override fun logNonFatalSet(userAccount: QuestUserData?, t: Throwable) {

    }


}
