/*
 * Shows the sign-in screen and feeds it from a view model held in the sign-in graph's store.
 * Button clicks send the typed credentials to the view model, and each view state it emits drives
 * the progress bar, the error text and, on success, leaving the screen.
 */
package pl.norririo.treespot.appQuest.signIn.view

import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.signIn.viewData.SignInViewState
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory

class SignInFragment : Fragment(R.layout.fragment_sign_in) {

    // Scoped to the sign-in navigation graph so the view model survives within the feature
    private val viewModel: SignInViewModel by createViewModelLazy(
        viewModelClass = SignInViewModel::class,
        storeProducer = { findNavController().getViewModelStoreOwner(R.id.feature_sign_in).viewModelStore },
        factoryProducer = { KoinViewModelFactory(null, null) }
    )

    /**
     * Listeners are attached once the view exists, and the observer is tied to viewLifecycleOwner
     * so it goes away with the view rather than the fragment.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Each state is rendered in full, so the screen depends only on the latest state.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) { viewState ->
            renderView(viewState)
        }

        requireView().findViewById<MaterialButton>(R.id.sign_in).onClick {
            // Both fields are read when the button is clicked, so the current text is what gets
            // sent.
            viewModel.signIn(
                requireView().findViewById<TextInputEditText>(R.id.login).text.toString(),
                requireView().findViewById<TextInputEditText>(R.id.password).text.toString()
            )
        }

        requireView().findViewById<TextView>(R.id.create_account).onClick {
            findNavController().navigate(R.id.action_signInFragment_to_feature_sign_up)
        }
    }

    private fun renderView(signInViewState: SignInViewState) {
        if (signInViewState.isLoading) {
            requireView().findViewById<ProgressBar>(R.id.progress).showView()
        } else {
            requireView().findViewById<ProgressBar>(R.id.progress).hideView()
        }
        if (signInViewState.showError) {
            requireView().findViewById<TextView>(R.id.errors).showView()
            // Each error gets a trailing newline, so ["Wrong login", "Wrong password"] becomes
            // "Wrong login\nWrong password\n". An empty list shows the generic error_occurred text
            // instead.
            val errorsMessages = if (signInViewState.errors.isNotEmpty()) {
                var message = ""
                signInViewState.errors.forEach { message += it + "\n" }
                message
            } else getString(R.string.error_occurred)
            requireView().findViewById<TextView>(R.id.errors).text = errorsMessages
        } else {
            requireView().findViewById<TextView>(R.id.errors).hideView()
        }
        // Success pops this screen off the back stack, which returns the user to the screen that
        // opened it.
        if (signInViewState.isSignInSuccessful) {
            findNavController().popBackStack()
        }
    }
}
