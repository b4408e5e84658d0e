/*
 * Implements the account network operations over a Retrofit UserAccountApi. Each method builds its
 * call lazily inside a lambda and hands it to a new response factory. The factory runs the call
 * and turns the outcome into a typed response. Ranking, user rank, sign-up and sign-in pass the
 * request object's requestMap straight through. Sending a quest builds its multipart parts here
 * instead.
 */
package pl.norririo.framework.questUserAccount.network

import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

import pl.norririo.framework.questUserAccount.ranking.RankingResponseFactory
import pl.norririo.framework.questUserAccount.ranking.UserRankingRequest
import pl.norririo.framework.questUserAccount.ranking.UserRankingResponseFactory
import pl.norririo.framework.questUserAccount.sendGame.SendGameConverter
import pl.norririo.framework.questUserAccount.sendGame.model.SendQuestResponse
import pl.norririo.framework.questUserAccount.sendGame.model.SendQuestResponseFactory
import pl.norririo.framework.questUserAccount.signIn.SignInRequest
import pl.norririo.framework.questUserAccount.signIn.SignInResponseFactory
import pl.norririo.framework.questUserAccount.signUp.SignUpRequest
import pl.norririo.framework.questUserAccount.signUp.SignUpResponseFactory
import pl.norririo.treespot.questCommon.quest.QuestDetail

class RetrofitUserAccountNetworking(private val userAccountApi: UserAccountApi) : UserAccountNetworking {

    override suspend fun getRanking() =
        RankingResponseFactory().executeAndParseCall { userAccountApi.getRanking() }

    override suspend fun getUserRanking(userRankingRequest: UserRankingRequest) =
        UserRankingResponseFactory().executeAndParseCall { userAccountApi.getUserRanking(userRankingRequest.requestMap) }

    override suspend fun signUp(signUpRequest: SignUpRequest) =
        SignUpResponseFactory().executeAndParseCall { userAccountApi.signUp(signUpRequest.requestMap) }

    override suspend fun signIn(signInRequest: SignInRequest) =
        SignInResponseFactory().executeAndParseCall { userAccountApi.signIn(signInRequest.requestMap) }

    override suspend fun sendQuest(token: String, questDetail: QuestDetail): SendQuestResponse {
        // The quest is converted, then serialised with Gson into one "data" text part, which is
        // sent alongside the "token" part.
        val requestMap = prepareRequestMap(
            listOf(
                "token" to token,
                "data" to Gson().toJson(SendGameConverter().convert(questDetail))
            )
        )
        return SendQuestResponseFactory().executeAndParseCall { userAccountApi.sendGame(requestMap) }
    }

    /**
     * Wraps each pair as a multipart/form-data text body keyed by its first value. If a key
     * repeats, only the last body is kept, because each later put replaces the earlier entry.
     */
    private fun prepareRequestMap(sendValues: List<Pair<String, String>>) =
        hashMapOf<String, RequestBody>().apply {
            sendValues.forEach {
                put(
                    it.first, RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        it.second
                    )
                )
            }
        }
}
