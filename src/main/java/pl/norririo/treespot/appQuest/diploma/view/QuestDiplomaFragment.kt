/*
 * Shows the diploma for a finished quest. When the view state is restored, the fragment observes
 * the view model, starts it with the quest id from the arguments, and wires the share and close
 * buttons. Each non-null state fills in the title, name, score, points and time. Sharing draws the
 * diploma frame to a bitmap off the main thread, caches it under a FileProvider authority, and
 * shares the resulting uri.
 */
package pl.norririo.treespot.appQuest.diploma.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController

import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.button.MaterialButton

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

import pl.norririo.framework.core.base.postableFragment.AbstractPostFragment
import pl.norririo.framework.core.extensions.saveToCache
import pl.norririo.library.android_utils_library.doAsync
import pl.norririo.library.android_utils_library.shareImage
import pl.norririo.library.android_utils_library.uiThread
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.units_library.time.Second
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setHtml
import pl.norririo.library.view_utils_library.toBitmap
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.diploma.viewData.QuestDiplomaViewState
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.getQuestId

class QuestDiplomaFragment : AbstractPostFragment() {

    private val layoutId = R.layout.fragment_get_diploma

    /**
     * This is resolved on first access, which happens in onViewStateRestored, when the fragment is
     * already attached.
     */
    private val viewModel: QuestDiplomaViewModel by lazy {
        getSharedViewModel<QuestDiplomaViewModel>()
    }

    // FileProvider authority used when sharing the cached diploma image
    private val fileProviderAuthority = "pl.norririo.treespot.powiatKlodzki"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // When the arguments hold no quest id, QuestId(-1) is passed to the view model.
        val questId = arguments?.getQuestId() ?: QuestId(-1)

        // The observer is tied to the view lifecycle, so no rendering happens after the view is
        // destroyed, and null states are skipped.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        viewModel.start(questId)

        requireView().findViewById<MaterialButton>(R.id.share).onClick {
            shareDiploma(fileProviderAuthority)
        }

        requireView().findViewById<MaterialButton>(R.id.close_button).onClick {
            findNavController().popBackStack()
        }

    }

    private fun renderViewState(questDiplomaViewState: QuestDiplomaViewState) {
        // A state without questData leaves every field as it was.
        questDiplomaViewState.questData?.let {
            renderTitle(it.questTitle)
            renderUserName(it.userName)
            renderResult(it.questUserPoints, it.questTotalPoints)
            renderTotalPoints(it.totalUserPoints)
            renderTotalTime(it.totalGameTime)
        }
    }

    private fun renderTotalTime(totalGameTime: Second) {
        requireView().findViewById<TextView>(R.id.time_value).text = totalGameTime.toString(Second.textMinuteFormatter)
    }

    private fun renderUserName(userName: String) {
        // An empty name opens an input dialog instead. The false argument disallows empty input,
        // and the entered text is saved through the view model and shown at once.
        if (userName.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.diploma_name).text = userName
        } else {
           MaterialDialog.Builder(requireContext())
                .input("", "", false) { _, text ->
                    viewModel.saveUserName(text.toString())
                    requireView().findViewById<TextView>(R.id.diploma_name).text = text.toString()
                }
                .title(getString(R.string.congratulations))
                .content(getString(R.string.msg_quest_finished_enter_name_get_diploma))
                .titleGravity(GravityEnum.CENTER)
                .cancelListener {
                    // Cancelling the name dialog closes the whole activity, not just this screen.
                    activity?.finish()
                }
                .show()
        }
    }

    private fun renderTitle(questName: String) {
        requireView().findViewById<TextView>(R.id.diploma_text).setHtml(getString(R.string.msg_quest_result, questName))
    }

    private fun renderResult(userScore: Int, totalScore: Int) {
        // The score is shown as a fraction; for example, 7 out of 10 gives "7/10".
        requireView().findViewById<TextView>(R.id.tasks_value).text = "$userScore/$totalScore"
    }

    private fun renderTotalPoints(totalPoints: Int) {
        requireView().findViewById<TextView>(R.id.result_value).text = totalPoints.toString()
    }

    private fun shareDiploma(authority: String) {
        // The view and context are taken on the main thread before the background work starts.
        // Once the fragment is detached, requireView and requireContext would throw.
        val frame = requireView().findViewById<ConstraintLayout>(R.id.diploma_frame)
        val context = requireContext()
        doAsync {
            val uri = frame
                .toBitmap()
                .saveToCache(context, authority)
            // The bitmap and cache write run in the background, but sharing starts an activity, so
            // it is switched back to the UI thread.
            uiThread {
                // Nothing is shared if saveToCache returns null or the screen is gone.
                uri?.let { activity?.shareImage(it) }
            }
        }
    }
}
