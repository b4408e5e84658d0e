/*
 * Tells the user-account library how to rebuild a QuestUserData from its stored text form, which
 * it does by parsing that text as JSON with a Moshi adapter.
 */
package pl.norririo.framework.treespot_quest_user_account

import com.squareup.moshi.Moshi
import pl.norririo.library.userAccountLibrary.configuration.UserAccountConfiguration

class QuestUserConfiguration : UserAccountConfiguration<QuestUserData> {
    override fun logNonFatalGet(userAccount: QuestUserData?, t: Throwable) {
    }

    override fun logNonFatalSet(userAccount: QuestUserData?, t: Throwable) {
    }

    /**
     * This is the inverse of QuestUserData.toStringRepresentation. Malformed text makes Moshi
     * throw, and a JSON literal null makes fromJson return null, which the !! then turns into an
     * exception.
     */
    override fun loadFromStringRepresentation(text: String): QuestUserData {
        return Moshi.Builder().build().adapter(QuestUserData::class.java).
                                                                        fromJson(text)!!
    }
}
