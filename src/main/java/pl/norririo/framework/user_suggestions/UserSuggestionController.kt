/*
 * Submits a user-suggested item with an optional photo on the IO dispatcher and exposes progress
 * and outcome as LiveData view states, posting a loading state first and the result state after.
 */
package pl.norririo.framework.user_suggestions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.user_suggestions.model.SubmitItemRequest
import pl.norririo.framework.user_suggestions.networking.SubmitItemNetwork

class UserSuggestionController(
    private val coroutineScope: CoroutineScope,
    private val submitItemNetwork: SubmitItemNetwork
) {

    private val mutableSubmitItemLiveData: MutableLiveData<SubmitItemViewState> =
        MutableLiveData<SubmitItemViewState>()
    val submitItemLiveData: LiveData<SubmitItemViewState> = mutableSubmitItemLiveData

    fun sendItem(request: SubmitItemRequest, photoFile: File?) {
        // postValue is needed because this runs off the main thread; if both posts land before the
        // main thread runs, observers see only the final state.
        coroutineScope.launch(DispatcherProvider.IO) {
            val loadingViewState = SubmitItemViewState(isLoading = true)
            mutableSubmitItemLiveData.postValue(loadingViewState)

            val viewState = runCatching {
                submitItemNetwork.send(request, photoFile)
            }.map { response ->
                val isFailure = response.status != "OK"
                if (isFailure) {
                    val errors = response.message?.getErrors() ?: emptyList()
                    SubmitItemViewState(isLoading = false, showError = true, errors = errors)
                } else {
                    SubmitItemViewState(isLoading = false, showError = false)
                }
            }.getOrElse {
                // A thrown exception gives an error state with no messages.
                SubmitItemViewState(isLoading = false, showError = true)
            }

            mutableSubmitItemLiveData.postValue(viewState)
        }
    }
}
