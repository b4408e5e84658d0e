/*
 * Shows the summary of a finished quest. When the view state is restored it may play a fanfare,
 * subscribes to the view model's state and asks it to load the quest whose id came in the
 * arguments. It then wires the diploma and answers navigation. Rendering toggles the progress bar,
 * fills in the end date, time, points, tasks and hints, and rebuilds the password row one letter
 * at a time. The password dialog runs as a child fragment and reports edits through a listener set
 * in onAttachFragment, which rebinds the row and sends the new password to the view model.
 */
package pl.norririo.treespot.appQuest.questSummary.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import github.com.coneey.rxaudiomanager.MediaManagerFactory
import github.com.coneey.rxaudiomanager.simpleMediaManager.SimpleMediaManager
import java.text.SimpleDateFormat
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.units_library.time.Second
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.questSummary.view.password.QuestPasswordDialog
import pl.norririo.treespot.appQuest.questSummary.viewData.QuestSummaryData
import pl.norririo.treespot.appQuest.questSummary.viewData.QuestSummaryViewState
import pl.norririo.treespot.coretreespotbridge.extensions.navGraphViewModel
import pl.norririo.treespot.questCommon.game.QuestPasswordManager
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.getQuestId
import pl.norririo.treespot.questCommon.quest.putQuestId

class QuestSummaryFragment : Fragment(R.layout.fragment_quest_summary) {

  private val viewModel: QuestSummaryViewModel by navGraphViewModel(R.id.feature_quest_summary)

  /**
   * Lazy, so requireContext runs only on first use, once the fragment is attached.
   */
  private val mediaManager: SimpleMediaManager by lazy {
    MediaManagerFactory.getMediaManager(requireContext())
  }

  override fun onViewStateRestored(savedInstanceState: Bundle?) {
    super.onViewStateRestored(savedInstanceState)
    // With no id in the arguments, the load and both navigation targets receive QuestId(-1).
    val questId = arguments?.getQuestId() ?: QuestId(-1)

    // The fanfare plays only when the caller passes PLAY_FANFARE as true. It replays each time the
    // view is recreated, since this callback runs after every view creation.
    if (arguments?.getBoolean(PLAY_FANFARE) == true) {
      mediaManager.loadResourceMusic(R.raw.fanfare)
      mediaManager.start()
    }

    // Registered before load so that the states load emits reach renderView. Tying it to
    // viewLifecycleOwner ends delivery when the view is destroyed.
    viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)

    viewModel.load(questId = questId)

    requireView().findViewById<MaterialButton>(R.id.get_diploma).run {
      onClick {
        val args = Bundle().putQuestId(questId)
        findNavController().navigate(
          R.id.action_questSummaryFragment_to_feature_quest_diploma,
          args
        )
      }
    }

    requireView().findViewById<TextView>(R.id.show_answers).run {
      onClick {
        findNavController().navigate(
          R.id.action_questSummaryFragment_to_feature_quest_answers,
          Bundle().putQuestId(questId)
        )
      }
    }
  }

  private fun renderView(result: QuestSummaryViewState) {
    // The branch order sets precedence: loading beats error, and error beats success. A success
    // state with null data draws nothing.
    when {
      result.showLoading -> showLoading()
      result.showError -> showError()
      result.showSuccess -> result.questSummaryData?.let { showSuccess(it) }
      else -> Unit
    }
  }

  private fun showLoading() = with(requireView()) {
    findViewById<ProgressBar>(R.id.quest_summary_progress).showView()
  }

  /**
   * On error the spinner is only hidden; no message is shown.
   */
  private fun showError() = with(requireView()) {
    findViewById<ProgressBar>(R.id.quest_summary_progress).hideView()
  }

  @SuppressLint("SetTextI18n")
  private fun showSuccess(data: QuestSummaryData) = with(requireView()) {
    findViewById<ProgressBar>(R.id.quest_summary_progress).hideView()

    // Built on each render, so they use the default locale.
    val dateFormatDay = SimpleDateFormat("dd MMM yyyy")
    val dateFormatHour = SimpleDateFormat("HH:mm")

    findViewById<TextView>(R.id.time_end_text).apply {
      text = getString(
        R.string.mgs_you_have_completed_the_game,
        dateFormatDay.format(data.endDate),
        dateFormatHour.format(data.endDate)
      )
    }

    findViewById<TextView>(R.id.game_time).text =
      data.totalTime.toString(Second.colonFormatter)

    // Shown as user over total, for example 7 of 10 points gives "7/10".
    findViewById<TextView>(R.id.points).text =
      "${data.points.user}/${data.points.total}"

    findViewById<TextView>(R.id.solved_tasks).text =
      "${data.tasks.user}/${data.tasks.total}"

    findViewById<TextView>(R.id.used_hints).text =
      "${data.usedHints}"

    bindPassword(
      password = data.password.user,
      fullPassword = data.password.full
    )
  }

  private fun bindPassword(password: String, fullPassword: String) = with(requireView()) {
    // Clearing first keeps repeated binds, such as those made after the dialog edits the password,
    // from appending a second copy of the letters.
    findViewById<FlexboxLayout>(R.id.password_flex_layout).removeAllViews()

    // ' ' marks a gap between words, '_' a letter not guessed yet
    password.indices.forEach { index ->
      val char = password[index]

      // Each character gets its own view, so "A_ B" gives a filled A, an empty box, a gap and a
      // filled B.
      val view = when {
        char.toString() == " " -> layoutInflater.inflate(
          R.layout.letter_space,
          findViewById(R.id.password_flex_layout),
          false
        )
        char.toString() == "_" -> layoutInflater.inflate(
          R.layout.letter_empty,
          findViewById(R.id.password_flex_layout),
          false
        )
        else -> layoutInflater.inflate(
          R.layout.letter_filled,
          findViewById(R.id.password_flex_layout),
          false
        ).apply {
          findViewById<TextView>(R.id.letter_text).text = char.toString()
        }
      }

      findViewById<FlexboxLayout>(R.id.password_flex_layout).addView(view)
    }

    // The full password text and the diploma button appear only once the manager reports the
    // password filled; otherwise the prompt to fill it in is shown.
    if (QuestPasswordManager.isPasswordFilled(password)) {
      findViewById<TextView>(R.id.fill_in_password).hideView()
      findViewById<TextView>(R.id.full_password_text).showView()
      findViewById<MaterialButton>(R.id.get_diploma).showView()
    } else {
      findViewById<TextView>(R.id.fill_in_password).showView()
      findViewById<TextView>(R.id.full_password_text).hideView()
      findViewById<MaterialButton>(R.id.get_diploma).hideView()
    }

    // Reassigned on every bind so the dialog always opens with the latest password values.
    findViewById<TextView>(R.id.fill_in_password).onClick {
      QuestPasswordDialog().apply {
        arguments = Bundle().apply {
          putString("PasswordDialog_password", password)
          putString("PasswordDialog_fullPassword", fullPassword)
        }
      }.show(childFragmentManager, "passwordDialog")
    }
  }

  override fun onPause() {
    super.onPause()
    // Stops playback when the screen leaves the foreground.
    mediaManager.stop()
  }

  override fun onAttachFragment(childFragment: Fragment) {
    super.onAttachFragment(childFragment)
    if (childFragment is QuestPasswordDialog) {
      // Also runs when a dialog is re-attached after recreation, so a restored dialog still
      // reports back. If the arguments hold no id, QuestId(0) is used here.
      childFragment.passwordListener = {
        bindPassword(it.password, it.fullPassword)
        val questId = arguments?.getQuestId() ?: QuestId(0)
        viewModel.updatePassword(questId, it.password)
      }
    }
  }

  companion object {
    /**
     * Boolean argument key checked on view restore to decide whether the fanfare plays.
     */
    const val PLAY_FANFARE = "PLAY_FANFARE"
  }
}
