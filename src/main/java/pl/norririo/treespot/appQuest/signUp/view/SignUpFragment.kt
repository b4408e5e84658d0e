/*
 * Shows the sign-up form and sends the four typed fields to a view model that the whole sign-up
 * navigation graph shares. Each state that view model emits redraws the screen. The observer and
 * the click listener are set up in onViewStateRestored, after the view exists, so
 * viewLifecycleOwner is available. renderView switches the progress and error views on or off and
 * leaves the screen once sign-up succeeds.
 */
package pl.norririo.treespot.appQuest.signUp.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import kotlinx.android.synthetic.main.fragment_sign_up.*
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.signUp.viewData.SignUpViewState
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory

class SignUpFragment : Fragment(R.layout.fragment_sign_up) {

    // Scoped to the sign-up navigation graph
    private val viewModel: SignUpViewModel by createViewModelLazy(
        SignUpViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_sign_up).viewModelStore },
        factoryProducer = { KoinViewModelFactory(null, null) }
    )

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The observer is bound to viewLifecycleOwner, so it stops receiving states when the view
        // is destroyed, while the view model lives on with the navigation graph.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)
        sign_up.onClick {
            viewModel.signUp(
                login.text.toString(),
                password.text.toString(),
                confirm_password.text.toString(),
                email_address.text.toString()
            )
        }
    }

    private fun renderView(signUpViewState: SignUpViewState) {
        if (signUpViewState.isLoading) {
            progress.showView()
        } else {
            progress.hideView()
        }
        if (signUpViewState.showError) {
            errors.showView()
            // Each error goes on its own line, and every line ends with a newline: ["a", "b"]
            // becomes "a\nb\n". If the error flag is set but the list is empty, the generic
            // error_occurred text is shown instead.
            val errorsString =
                if (signUpViewState.errors.isNotEmpty()) {
                    buildString {
                        signUpViewState.errors.forEach {
                            append("$it\n")
                        }
                    }
                } else {
                    getString(R.string.error_occurred)
                }
            errors.text = errorsString
        } else {
            errors.hideView()
        }
        if (signUpViewState.isSignUpSuccessful) {
            // On success the fragment pops itself off the back stack and returns to the previous
            // destination.
            findNavController().popBackStack()
        }
    }
}
