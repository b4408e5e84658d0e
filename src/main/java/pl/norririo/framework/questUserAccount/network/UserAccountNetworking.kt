/*
 * Abstracts the account operations needed from the server: the ranking list, a user's rank,
 * sign-up, sign-in and uploading a finished quest. Each is a suspend function returning a response
 * object. The Retrofit implementation in this package reports failures through that object rather
 * than throwing.
 */
package pl.norririo.framework.questUserAccount.network

import pl.norririo.framework.questUserAccount.ranking.RankingResponse
import pl.norririo.framework.questUserAccount.ranking.UserRankingRequest
import pl.norririo.framework.questUserAccount.ranking.UserRankingResponse
import pl.norririo.framework.questUserAccount.sendGame.model.SendQuestResponse
import pl.norririo.framework.questUserAccount.signIn.SignInRequest
import pl.norririo.framework.questUserAccount.signIn.SignInResponse
import pl.norririo.framework.questUserAccount.signUp.SignUpRequest
import pl.norririo.framework.questUserAccount.signUp.SignUpResponse
import pl.norririo.treespot.questCommon.quest.QuestDetail

interface UserAccountNetworking {

    suspend fun getRanking(): RankingResponse

    suspend fun getUserRanking(userRankingRequest: UserRankingRequest) : UserRankingResponse

    suspend fun signUp(signUpRequest: SignUpRequest): SignUpResponse

    suspend fun signIn(signInRequest: SignInRequest): SignInResponse

    suspend fun sendQuest(token: String, questDetail: QuestDetail): SendQuestResponse

}
