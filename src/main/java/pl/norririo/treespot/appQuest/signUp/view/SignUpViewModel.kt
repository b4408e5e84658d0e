/*
 * Turns the sign-up callbacks from BaseSignUpViewModel into SignUpViewResult values and folds them
 * into the state the fragment observes. Each callback posts a result to mutableResultData. The
 * scanMap set up in init combines that result with the last state through mapResultToViewState,
 * starting from a default SignUpViewState.
 */
package pl.norririo.treespot.appQuest.signUp.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.signUp.BaseSignUpViewModel
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.treespot.appQuest.signUp.viewData.SignUpViewResult
import pl.norririo.treespot.appQuest.signUp.viewData.SignUpViewState

class SignUpViewModel(
    userAccountNetworking: UserAccountNetworking,
    userAccount: UserAccount<QuestUserData>
) : BaseSignUpViewModel(userAccountNetworking, userAccount) {

    private val mutableViewStateLiveData = MediatorLiveData<SignUpViewState>()
    val viewStateLiveData: LiveData<SignUpViewState> = mutableViewStateLiveData

    private val mutableResultData = MutableLiveData<SignUpViewResult>()

    init {
        mutableViewStateLiveData.scanMap(
            initialValue = SignUpViewState(),
            source = mutableResultData,
            function = ::mapResultToViewState
        )
    }

    private fun mapResultToViewState(
        lastState: SignUpViewState,
        result: SignUpViewResult
    ): SignUpViewState {
        return result.toViewState(lastState)
    }

    override fun onSignUpStarted() {
        // postValue lets the callbacks run on any thread, and the value is delivered on the main
        // thread. If several values are posted before delivery, only the last one is delivered.
        mutableResultData.postValue(SignUpViewResult.Loading)
    }

    override fun onSignUpSuccessful() {
        mutableResultData.postValue(SignUpViewResult.Success)
    }

    override fun onSignUpFailure(message: String?, errors: List<String>) {
        // Only the errors list reaches the view state; the message text is not passed on.
        mutableResultData.postValue(SignUpViewResult.Failure(errors))
    }

    override fun onSignUpServerError(requestFailure: RequestFailure) {
        // A server error carries no error texts, so the empty list makes the fragment show its
        // generic error message.
        mutableResultData.postValue(SignUpViewResult.Failure(listOf()))
    }
}
