/*
 * Shows the signed-in user's profile and switches among loading, error and success layouts. The
 * screen subscribes to the view model's state, asks it to load, and wires the levels link, logout
 * and retry controls. Each state update goes through renderView, which picks one branch and
 * toggles the shared progress, error mask, info text and retry views. On success it also fills the
 * level view and the text fields from the profile data.
 */
package pl.norririo.treespot.appQuest.userProfile.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.google.android.material.button.MaterialButton

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.units_library.time.Second
import pl.norririo.library.view_utils_library.compoundClick
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.userProfile.viewData.UserProfileData
import pl.norririo.treespot.appQuest.userProfile.viewData.UserProfileViewState
import pl.norririo.treespot.appQuest.view.QuestProfileProgressView

class UserProfileFragment : Fragment(R.layout.fragment_user_profile) {
    /**
     * Koin's sharedViewModel scopes this to the hosting activity, so other fragments of the same
     * activity see the same instance and state.
     */
    private val viewModel by sharedViewModel<UserProfileViewModel>()

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Bound to viewLifecycleOwner, so the observer is removed with the view and does not pile
        // up when the view is recreated.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) {
            renderView(it)
        }
        // Runs after the observer is registered, so the states it emits reach renderView.
        viewModel.load()

        // The label and its arrow act as one target, and both open the levels screen.
        compoundClick(
            requireView().findViewById<TextView>(R.id.all_levels),
            requireView().findViewById<ImageView>(R.id.all_levels_arrow)
        ) {
            findNavController().navigate(R.id.action_userProfileFragment_to_feature_levels)
        }

        requireView().findViewById<TextView>(R.id.logout).onClick {
            viewModel.signOut()
            // With no attached activity the safe call skips finish, but signOut has already run.
            activity?.finish()
        }

        requireView().findViewById<MaterialButton>(R.id.try_again).onClick {
            // Reuses the same load call; its loading state hides this button again through
            // showLoading.
            viewModel.load()
        }
    }

    private fun renderView(result: UserProfileViewState) {
        // The flags are checked in order, so loading wins over error and error wins over success
        // if more than one is set.
        when {
            result.showLoading -> {
                showLoading()
            }
            result.showError -> {
                showError()
            }
            result.showSuccess -> {
                // A success state with null data matches the branch but leaves every view as it
                // was.
                result.userProfileData?.let {
                    showSuccess(it)
                }
            }
        }
    }

    private fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.progress).showView()
        requireView().findViewById<View>(R.id.error_mask).hideView()
        requireView().findViewById<TextView>(R.id.info_text).hideView()
        requireView().findViewById<MaterialButton>(R.id.try_again).hideView()
    }

    private fun showError() {
        requireView().findViewById<ProgressBar>(R.id.progress).hideView()
        requireView().findViewById<View>(R.id.error_mask).showView()
        requireView().findViewById<TextView>(R.id.info_text).showView()
        requireView().findViewById<MaterialButton>(R.id.try_again).showView()
    }

    /**
     * The texts below are built from data values rather than string resources.
     */
    @SuppressLint("SetTextI18n")
    private fun showSuccess(userProfileData: UserProfileData) {
        requireView().findViewById<ProgressBar>(R.id.progress).hideView()
        requireView().findViewById<View>(R.id.error_mask).hideView()
        requireView().findViewById<TextView>(R.id.info_text).hideView()
        requireView().findViewById<MaterialButton>(R.id.try_again).hideView()

        requireView().findViewById<QuestProfileProgressView>(R.id.quest_progress_view)
            .bind(userProfileData.userLevel)

        // The circle shows the first character of the user name.
        requireView().findViewById<TextView>(R.id.circle_letter).text =
            userProfileData.userName.firstOrNull().toString()
        requireView().findViewById<TextView>(R.id.user_name).text = userProfileData.userName

        requireView().findViewById<TextView>(R.id.user_points).text = userProfileData.totalScore.toString()
        // A null ranking position is shown as "-".
        requireView().findViewById<TextView>(R.id.place_in_ranking).text =
            userProfileData.positionInRanking?.toString() ?: "-"

        requireView().findViewById<TextView>(R.id.finished_games).text =
            userProfileData.finishedGames.toString()
        requireView().findViewById<TextView>(R.id.total_time).text =
            userProfileData.totalGameTime.toString(Second.colonFormatter)
        requireView().findViewById<TextView>(R.id.solved_tasks).text =
            userProfileData.solvedTasks.toString()
        requireView().findViewById<TextView>(R.id.used_hints).text =
            userProfileData.helpUsed.toString()
        requireView().findViewById<TextView>(R.id.discovered_passwords).text =
            userProfileData.filledPassword.toString()
    }
}
