/*
 * Shows one quest's details and lets the user start, continue, reset or review it. When the view
 * state is restored, it subscribes to the view model's state and distance LiveData, asks the view
 * model to load the quest whose id is in the arguments, and listens for a quest-finished event
 * that opens the summary screen. Each view state goes to one of three renderers. The success
 * renderer fills in the quest's fixed fields, then picks the visible buttons by progress type, but
 * only when the quest is ready to play. Reset requests go through a ResetQuestDialog child, whose
 * callback onAttachFragment connects to the view model.
 */
package pl.norririo.treespot.appQuest.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.framework.core.extensions.startWithBundle
import pl.norririo.framework.treespot_quest_framework.extensions.putQuestId as putQuestIdRaw
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.units_library.time.Minute
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.game.QuestFinishedListener
import pl.norririo.treespot.appQuest.game.QuestGameActivity
import pl.norririo.treespot.appQuest.view.QuestStatusView
import pl.norririo.treespot.coretreespotbridge.extensions.navGraphViewModel
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLng
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.questCommon.game.QuestPasswordManager
import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.getQuestId
import pl.norririo.treespot.questCommon.quest.putQuestId

class QuestDetailFragment : Fragment(R.layout.fragment_quest_detail) {
    /**
     * Obtained through navGraphViewModel with the quest_detail_feature graph id rather than a
     * plain fragment-scoped view model.
     */
    private val viewModel: QuestDetailViewModel by navGraphViewModel(R.id.quest_detail_feature)

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Observers are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed. onViewStateRestored runs again each time the view is recreated, so they are
        // registered anew for every view instance.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderViewState)

        viewModel.userDistance.observeSkipNull(viewLifecycleOwner) {
            if (it != null) {
                // A distance value shows the location info box and writes the distance into its
                // nested item_distance_text, using the km/meter text formatter.
                requireView().findViewById<View>(R.id.quest_location_info).showView()
                requireView().findViewById<View>(R.id.quest_location_info)
                    .findViewById<TextView>(R.id.item_distance_text)
                    .text = it.toString(Meter.textKmMeterFormatter)
            } else {
                requireView().findViewById<View>(R.id.quest_location_info).hideView()
            }
        }

        // Falls back to an invalid id when no quest id was passed in the arguments
        val questId = arguments?.getQuestId() ?: QuestId(-1)
        // The load is requested on every view recreation, not only on first creation.
        viewModel.loadQuest(questId)

        // QuestFinishedListener is a shared object, so this reacts to a finish reported from
        // outside this fragment, such as the game activity. The summary is opened with
        // PLAY_FANFARE set to true, unlike the score button below, which opens the same
        // destination without that flag.
        QuestFinishedListener.questFinishedEvent.observeEvent(viewLifecycleOwner) { questId ->
            val bundle = Bundle()
            bundle.putQuestId(questId)
            bundle.putBoolean("PLAY_FANFARE", true)
            findNavController().navigate(
                R.id.action_questDetailFragment2_to_feature_quest_summary,
                bundle,
            )
        }

        // Reloads the same id resolved above, including the -1 fallback when the arguments held
        // none.
        requireView().findViewById<MaterialButton>(R.id.download_multimedia_button)
            .onClick { viewModel.reloadQuest(questId) }
    }

    /**
     * Priority is success with a non-null detail, then loading, then error. If showSuccess is true
     * but questDetail is null, the loading and error flags decide. If no branch matches, the
     * screen is left untouched.
     */
    private fun renderViewState(viewState: QuestDetailViewState) {
        val questDetail = viewState.questDetail
        if (viewState.showSuccess && questDetail != null) {
            renderSuccess(questDetail, viewState.isQuestReadyToPlay)
        } else if (viewState.showLoading) {
            renderLoading()
        } else if (viewState.showError) {
            renderError()
        }
    }

    /**
     * Only the progress bar is hidden; the other views keep whatever they last showed.
     */
    private fun renderError() {
        requireView().findViewById<ProgressBar>(R.id.quest_detail_progress)
            .hideView()
    }

    private fun renderLoading() {
        requireView().findViewById<ProgressBar>(R.id.quest_detail_progress)
            .showView()
    }

    /**
     * Hides the progress bar, then fills name, description, photo (large thumbnail with a no_photo
     * placeholder), distance and duration before choosing the button area.
     */
    private fun renderSuccess(questDetail: QuestDetail, isQuestReadyToPlay: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.quest_detail_progress)
            .hideView()

        requireView().findViewById<TextView>(R.id.quest_name)
            .text = questDetail.name

        requireView().findViewById<TextView>(R.id.quest_description)
            .apply {
                questDetail.description.loadToTextView(this)
            }

        requireView().findViewById<ImageView>(R.id.quest_photo)
            .apply {
                questDetail.getThumbPhoto(ImageSize.LARGE)
                    .load(requireContext())
                    .addPlaceholder(R.drawable.no_photo)
                    .loadInto(this)
            }

        requireView().findViewById<TextView>(R.id.quest_distance)
            .text = questDetail.distance.toString(Meter.textKmMeterFormatter)

        requireView().findViewById<TextView>(R.id.quest_duration)
            .text = questDetail.duration.toString(Minute.textMinuteFormatter)

        // When the quest is not ready, renderQuestState is skipped, so the status text and game
        // buttons keep their previous state. Only the multimedia-required panel is swapped in and
        // the buttons layout is hidden.
        if (isQuestReadyToPlay) {
            requireView().findViewById<ConstraintLayout>(R.id.multimedia_required_layout).hideView()
            renderQuestState(questDetail)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.quest_buttons_layout).hideView()
            requireView().findViewById<ConstraintLayout>(R.id.multimedia_required_layout).showView()
        }

        // This listener is set whether or not the quest is ready, so navigating to the start point
        // is always available after a successful load.
        requireView().findViewById<TextView>(R.id.navigate_to_start)
            .onClick {
                requireContext().startGoogleMapNavigation(questDetail.position.toLatLng())
            }
    }

    private fun renderQuestState(questDetail: QuestDetail) {
        // Each known branch sets the visibility of the reset, start and continue buttons and the
        // buttons layout. This is needed because a later state can show a different progress type
        // on the same views. Unknown changes nothing, so the previous visibilities remain.
        when (val progress = questDetail.progress) {
            is QuestProgress.NotStarted -> {
                requireView().findViewById<QuestStatusView>(R.id.quest_progress)
                    .text = getString(R.string.msg_new)

                requireView().findViewById<ImageView>(R.id.reset_quest_button)
                    .hideView()
                requireView().findViewById<MaterialButton>(R.id.start_game)
                    .showView()
                requireView().findViewById<MaterialButton>(R.id.continue_game)
                    .hideView()

                requireView().findViewById<ConstraintLayout>(R.id.quest_buttons_layout)
                    .hideView()

                // The game starts only when the fragment has arguments. The activity receives the
                // raw integer id through the framework's putQuestId, aliased as putQuestIdRaw, not
                // the typed QuestId helper.
                requireView().findViewById<MaterialButton>(R.id.start_game).onClick {
                    arguments?.let {
                        val bundle = Bundle().putQuestIdRaw(questDetail.id.rawValue)
                        requireContext().startWithBundle(bundle, QuestGameActivity::class.java)
                    }
                }
            }

            is QuestProgress.Started -> {
                requireView().findViewById<QuestStatusView>(R.id.quest_progress)
                    .text = getString(R.string.in_progress)

                requireView().findViewById<ImageView>(R.id.reset_quest_button)
                    .showView()
                requireView().findViewById<MaterialButton>(R.id.start_game)
                    .hideView()
                requireView().findViewById<MaterialButton>(R.id.continue_game)
                    .showView()

                requireView().findViewById<ConstraintLayout>(R.id.quest_buttons_layout)
                    .hideView()

                // Continuing uses the same launch as starting: QuestGameActivity with the raw
                // quest id.
                requireView().findViewById<MaterialButton>(R.id.continue_game).onClick {
                    arguments?.let {
                        val bundle = Bundle().putQuestIdRaw(questDetail.id.rawValue)
                        requireContext().startWithBundle(bundle, QuestGameActivity::class.java)
                    }
                }

                requireView().findViewById<ImageView>(R.id.reset_quest_button)
                    .onClick {
                        // The dialog gets the typed quest id as its arguments. Its reset callback
                        // is attached in onAttachFragment, not here.
                        val dialog = ResetQuestDialog()
                        dialog.arguments = Bundle().putQuestId(questDetail.id)
                        dialog.show(childFragmentManager, "resetDialog")
                    }
            }

            is QuestProgress.Finished -> {
                requireView().findViewById<QuestStatusView>(R.id.quest_progress)
                    .text = getString(R.string.finished)

                requireView().findViewById<ImageView>(R.id.reset_quest_button)
                    .showView()
                requireView().findViewById<MaterialButton>(R.id.start_game)
                    .hideView()
                requireView().findViewById<MaterialButton>(R.id.continue_game)
                    .hideView()

                // The buttons layout is shown only in the Finished branch.
                requireView().findViewById<ConstraintLayout>(R.id.quest_buttons_layout)
                    .showView()

                requireView().findViewById<ImageView>(R.id.reset_quest_button)
                    .onClick {
                        val dialog = ResetQuestDialog()
                        dialog.arguments = Bundle().putQuestId(questDetail.id)
                        dialog.show(childFragmentManager, "resetDialog")
                    }

                // The diploma button is visible only when QuestPasswordManager reports the
                // finished progress's password as filled.
                if (QuestPasswordManager.isPasswordFilled(progress.password)) {
                    requireView().findViewById<MaterialButton>(R.id.diploma_button).showView()
                } else {
                    requireView().findViewById<MaterialButton>(R.id.diploma_button).hideView()
                }

                // The click listener is set even when the button is hidden, so it takes effect as
                // soon as the button becomes visible.
                requireView().findViewById<MaterialButton>(R.id.diploma_button).onClick {
                    val bundle = Bundle().putQuestId(questDetail.id)
                    findNavController().navigate(
                        R.id.action_questDetailFragment2_to_feature_quest_diploma,
                        bundle
                    )
                }

                requireView().findViewById<MaterialButton>(R.id.score_button).onClick {
                    findNavController().navigate(
                        R.id.action_questDetailFragment2_to_feature_quest_summary,
                        Bundle().putQuestId(questDetail.id)
                    )
                }
            }

            is QuestProgress.Unknown -> {
            }
        }
    }

    /**
     * Runs whenever a child fragment attaches, including a ResetQuestDialog that
     * childFragmentManager restores after recreation. The onResetClick lambda is not part of the
     * dialog's saved arguments, so it is set again here each time. The value the dialog passes to
     * the callback is forwarded to viewModel.resetQuest.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (childFragment is ResetQuestDialog) {
            childFragment.onResetClick = {
                viewModel.resetQuest(it)
            }
        }
    }
}
