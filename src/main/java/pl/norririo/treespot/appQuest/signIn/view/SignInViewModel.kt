/*
 * Turns the base class's sign-in callbacks into one stream of view states for the fragment. Each
 * callback posts a SignInViewResult, and scanMap combines that result with the previous state
 * through toViewState, starting from a default SignInViewState.
 */
package pl.norririo.treespot.appQuest.signIn.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.signIn.BaseSignInViewModel
import pl.norririo.framework.questUserAccount.signIn.model.QuestSaver
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.treespot.appQuest.signIn.viewData.SignInViewResult
import pl.norririo.treespot.appQuest.signIn.viewData.SignInViewState

class SignInViewModel(
    userAccountNetworking: UserAccountNetworking,
    userAccount: UserAccount<QuestUserData>,
    questSaver: QuestSaver,
) : BaseSignInViewModel(
    userAccountNetworking,
    userAccount,
    questSaver
) {

    private val mutableViewStateLiveData = MediatorLiveData<SignInViewState>()
    val viewStateLiveData: LiveData<SignInViewState> = mutableViewStateLiveData

    /**
     * Only this class posts results here.
     */
    private val mutableResultData = MutableLiveData<SignInViewResult>()

    init {
        // Folds each posted result into the previous view state
        mutableViewStateLiveData.scanMap(
            SignInViewState(),
            mutableResultData,
            ::mapResultToViewState
        )
    }

    private fun mapResultToViewState(
        lastState: SignInViewState,
        result: SignInViewResult
    ): SignInViewState {
        return result.toViewState(lastState)
    }

    /**
     * postValue delivers on the main thread, so these hooks may run on any thread. If several
     * values are posted before delivery, observers receive only the last one.
     */
    override fun onSignInStarted() {
        mutableResultData.postValue(SignInViewResult.Loading)
    }

    override fun onSignInSuccessful() {
        mutableResultData.postValue(SignInViewResult.Success)
    }

    override fun onSignInFailure(message: String?, errors: List<String>) {
        mutableResultData.postValue(SignInViewResult.Failure(errors))
    }

    override fun onSignInServerError(requestFailure: RequestFailure) {
        // A server error carries no messages, so the empty list makes the fragment show its
        // generic error text.
        mutableResultData.postValue(SignInViewResult.Failure(listOf()))
    }
}
