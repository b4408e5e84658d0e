/*
 * Binds an account section view to a widget model: model states are rendered by switching between
 * a progress bar, an error text, a sign-in prompt and a profile block. startListening subscribes
 * to state, starts the model, then wires clicks. Sign-out goes to the model, sign-in and sign-up
 * go to the listener, and profile clicks go to the lambda the caller passes in.
 */
package pl.norririo.treespot.appQuest.user.widget

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import com.google.android.material.button.MaterialButton

import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.compoundClick
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.user.UserLevel
import pl.norririo.treespot.appQuest.view.QuestHomeProgressView

class UserAccountWidget internal constructor(
    private val userAccountView: View,
    private val widgetModel: UserAccountWidgetModel,
    private val userAccountActionListener: UserAccountActionListener
) {

    fun startListening(
        lifecycleOwner: LifecycleOwner,
        onUserProfileClick: () -> Unit
    ) {
        // Subscribes the renderer before start() is called, so states produced by starting are
        // routed to renderViewState.
        widgetModel.viewStateData.observeSkipNull(lifecycleOwner, ::renderViewState)
        with(widgetModel) {
            start()
        }
        with(userAccountView) {
            // The logout text and icon are looked up inside the profile block and passed with one
            // handler, which signs the user out through the model.
            findViewById<View>(R.id.user_profile_layout).run {
                compoundClick(
                    findViewById<TextView>(R.id.logout),
                    findViewById<ImageView>(R.id.logout_ic)
                ) {
                    widgetModel.signOut()
                }
            }
            // Sign-in and sign-up clicks are only forwarded to the listener; this class changes no
            // state for them.
            with(findViewById<View>(R.id.not_logged_layout)) {
                findViewById<MaterialButton>(R.id.sign_in).onClick {
                    userAccountActionListener.onSignInClicked()
                }
                findViewById<TextView>(R.id.sign_up).onClick {
                    userAccountActionListener.onSignUpClicked()
                }
            }
            // These views are looked up from the root view, not a sub-layout, and the click goes
            // to the caller's lambda rather than the model or listener.
            compoundClick(
                findViewById<TextView>(R.id.my_profile),
                findViewById<ImageView>(R.id.profile_icon)
            ) {
                onUserProfileClick()
            }
        }
    }

    private fun renderViewState(userAccountViewState: UserAccountViewState) {
        // Branches are checked in priority order, loading before error before success. A state
        // with all three false, such as the default UserAccountViewState(), matches none and
        // leaves the views unchanged.
        when {
            userAccountViewState.isLoading -> {
                showLoading()
            }
            userAccountViewState.showError -> {
                showError()
            }
            userAccountViewState.showSuccess -> {
                showSuccess(userAccountViewState.isSignedIn, userAccountViewState.userLevel)
            }
        }
    }

    private fun showLoading() {
        with(userAccountView) {
            findViewById<ProgressBar>(R.id.user_account_progress).showView()
            findViewById<TextView>(R.id.error_text).hideView()
            findViewById<View>(R.id.not_logged_layout).hideView()
            findViewById<View>(R.id.user_profile_layout).hideView()
        }
    }

    private fun showSuccess(isSignedIn: Boolean, userLevel: UserLevel?) {
        with(userAccountView) {
            findViewById<ProgressBar>(R.id.user_account_progress).hideView()
            findViewById<TextView>(R.id.error_text).hideView()
            if (isSignedIn) {
                findViewById<View>(R.id.user_profile_layout).showView()
                findViewById<View>(R.id.not_logged_layout).hideView()
                // bind receives the level as given, null included, before the next-level text is
                // chosen.
                findViewById<QuestHomeProgressView>(R.id.quest_progress_view).bind(userLevel)
                // NoLevel hides the next-level text, Level shows the points still missing, and
                // MaxLevel shows a fixed message; any other value, null included, leaves the text
                // as the last render set it.
                when (userLevel) {
                    UserLevel.NoLevel -> {
                        findViewById<View>(R.id.user_profile_layout).findViewById<TextView>(R.id.next_level_text).hideView()
                    }
                    is UserLevel.Level -> {
                        findViewById<View>(R.id.user_profile_layout).findViewById<TextView>(R.id.next_level_text).showView()
                        val missingPointsToNextLevel = userLevel.currentLevelProgress.missingPointsToNextLevel
                        // The point count both selects the plural form and is formatted into the
                        // string with nextLevelName. For example, 3 missing points picks the form
                        // for 3 and inserts "3", and the result is parsed as HTML.
                        findViewById<View>(R.id.user_profile_layout).findViewById<TextView>(R.id.next_level_text).text =
                            Html.fromHtml(
                                context.resources.getQuantityString(
                                    R.plurals.msg_missing_points,
                                    missingPointsToNextLevel,
                                    missingPointsToNextLevel.toString(),
                                    userLevel.nextLevelName
                                )
                            )
                    }
                    is UserLevel.MaxLevel -> {
                        findViewById<View>(R.id.user_profile_layout).findViewById<TextView>(R.id.next_level_text).showView()
                        findViewById<View>(R.id.user_profile_layout).findViewById<TextView>(R.id.next_level_text)
                            .setText(R.string.msg_max_level)
                    }
                    else -> Unit
                }
            } else {
                findViewById<View>(R.id.user_profile_layout).hideView()
                findViewById<View>(R.id.not_logged_layout).showView()
            }
        }
    }

    /**
     * Shows the error text in place of the progress bar and hides both account blocks.
     */
    private fun showError() {
        with(userAccountView) {
            findViewById<ProgressBar>(R.id.user_account_progress).hideView()
            findViewById<TextView>(R.id.error_text).showView()
            findViewById<View>(R.id.not_logged_layout).hideView()
            findViewById<View>(R.id.user_profile_layout).hideView()
        }
    }
}
