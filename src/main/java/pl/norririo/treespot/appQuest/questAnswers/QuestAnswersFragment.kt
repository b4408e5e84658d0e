/*
 * Shows one quest task at a time as generated HTML in a WebView, with a solved/failed verdict and
 * previous/next buttons. The fragment shares a view model scoped to the feature_quest_answers
 * navigation graph, observes its view state, then asks it to load the quest named in the
 * arguments. Button clicks go to the view model, and each state it emits re-renders the task, the
 * verdict and the button visibility. Events from the page arrive through a QuestWebViewClient
 * callback; a YouTube event opens YouTubeActivity with the task's attachment URL.
 */
package pl.norririo.treespot.appQuest.questAnswers

import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import pl.norririo.framework.core.extensions.startWithBundle
import pl.norririo.framework.core_treespot_framework.you_tube.YouTubeActivity
import pl.norririo.framework.treespot_quest_framework.client.QuestWebViewClient
import pl.norririo.framework.treespot_quest_framework.client.WebViewCallback
import pl.norririo.library.android_utils_library.putURL
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.evanesceView
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.getQuestId
import pl.norririo.treespot.questCommon.questTask.QuestTask

class QuestAnswersFragment : Fragment(R.layout.fragment_quest_answers) {

    // Shared across the quest answers navigation graph, created through Koin
    private val viewModel by createViewModelLazy(
        QuestAnswersViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_quest_answers).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    /**
     * The observer is bound to viewLifecycleOwner, so it is dropped when the view is destroyed and
     * registered again for a new view.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) { viewState ->

            viewState.questTask?.let { questTask ->
                loadTask(questTask)
                // A task with no completion record is shown as failed, the same as an unsolved
                // one.
                renderStateText(questTask.taskCompletion?.solved ?: false)
            }

            // Previous is hidden on the first task and next on the last, so a quest with one task
            // shows neither button.
            if (!viewState.isFirst)
                view!!.findViewById<MaterialButton>(R.id.previous_button).showView()
            else
                view!!.findViewById<MaterialButton>(R.id.previous_button).evanesceView()

            if (!viewState.isLast)
                view!!.findViewById<MaterialButton>(R.id.next_button).showView()
            else
                view!!.findViewById<MaterialButton>(R.id.next_button).evanesceView()
        }

        // Without a quest id in the arguments, the view model is asked to load QuestId(-1).
        viewModel.load(questId = arguments?.getQuestId() ?: QuestId(-1))

        view!!.findViewById<MaterialButton>(R.id.previous_button).onClick { viewModel.prevTask() }
        view!!.findViewById<MaterialButton>(R.id.next_button).onClick { viewModel.nextTask() }
    }

    private fun renderStateText(solved: Boolean) {
        if (solved) {
            view!!.findViewById<TextView>(R.id.result_text).apply {
                text = getString(R.string.quest_answer_correct)
                setTextColor(this@QuestAnswersFragment.loadColor(R.color.green_complete))
            }
        } else {
            view!!.findViewById<TextView>(R.id.result_text).apply {
                text = getString(R.string.quest_answer_failure)
                setTextColor(this@QuestAnswersFragment.loadColor(R.color.red_error))
            }
        }
    }

    private fun loadTask(questTask: QuestTask) {
        view!!.findViewById<WebView>(R.id.web_view).apply {
            // The view starts at zero size and fully transparent and grows back to full size over
            // 500 ms, so each change of task animates in.
            scaleX = 0f
            scaleY = 0f
            alpha = 0f
            animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(500)
            // A new client is set for every task, so the YouTube handler uses the attachment of
            // the task that is currently shown.
            webViewClient = QuestWebViewClient { callback ->
                when (callback) {
                    is WebViewCallback.YouTubeCallback -> context.startWithBundle(
                        Bundle().putURL(questTask.attachment),
                        YouTubeActivity::class.java
                    )
                    is WebViewCallback.QrCallback -> throw NotImplementedError()
                    is WebViewCallback.ArCallback -> throw NotImplementedError()
                    else -> Unit
                }
            }
            // JavaScript and DOM storage are turned on so the generated page can run its scripts.
            with(settings) {
                defaultTextEncodingName = "utf-8"
                javaScriptEnabled = true
                domStorageEnabled = true
            }
            clearView()
            // With the asset folder as the base URL, relative references in the HTML, such as
            // quest.css, load from the app's bundled assets.
            loadDataWithBaseURL(
                "file:///android_asset/",
                QuestHistoryHtmlFactory().prepareQuestTaskHtml(
                    context = requireContext(),
                    cssFileName = "quest.css",
                    questTask = questTask
                ),
                "text/html",
                "utf-8",
                ""
            )
        }
    }
}
