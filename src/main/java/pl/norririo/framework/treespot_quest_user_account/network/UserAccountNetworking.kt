/*
 * Abstracts the four account server calls behind suspend functions, so callers receive typed
 * response objects rather than Retrofit calls. UserAccountModule binds it to
 * RetrofitUserAccountNetworking.
 */
package pl.norririo.framework.treespot_quest_user_account.network

import pl.norririo.framework.treespot_quest_user_account.ranking.RankingResponse
import pl.norririo.framework.treespot_quest_user_account.ranking.UserRankingRequest
import pl.norririo.framework.treespot_quest_user_account.ranking.UserRankingResponse
import pl.norririo.framework.treespot_quest_user_account.signIn.SignInRequest
import pl.norririo.framework.treespot_quest_user_account.signIn.SignInResponse
import pl.norririo.framework.treespot_quest_user_account.signUp.SignUpRequest
import pl.norririo.framework.treespot_quest_user_account.signUp.SignUpResponse

/**
 * The Retrofit implementation reports HTTP errors, server-reported failures and exceptions caught
 * during a request through the returned response object, not by throwing.
 */
interface UserAccountNetworking {
    suspend fun signUp(signUpRequest: SignUpRequest): SignUpResponse
    suspend fun signIn(signInRequest: SignInRequest): SignInResponse
    suspend fun getRanking(): RankingResponse
    suspend fun getUserRanking(userRankingRequest: UserRankingRequest): UserRankingResponse
}
