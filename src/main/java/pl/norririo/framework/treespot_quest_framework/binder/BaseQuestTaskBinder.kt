/*
 * Shows a quest task inside a view that holds a WebView and a frame for fragments. Puzzle tasks
 * and spheric FindPlace panoramas load a fragment into the frame. All other tasks, including flat
 * panoramas, render generated HTML in the WebView. Both paths report results through the same
 * WebViewCallback function and play a sound on success. Each path hides the other's view, and the
 * HTML path also removes any fragment left in the frame, so binding a new task switches cleanly
 * between modes.
 */
package pl.norririo.framework.treespot_quest_framework.binder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import github.com.coneey.rxaudiomanager.MediaManagerFactory
import github.com.coneey.rxaudiomanager.simpleMediaManager.SimpleMediaManager
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.client.QuestWebViewClient
import pl.norririo.framework.treespot_quest_framework.client.WebViewCallback
import pl.norririo.framework.treespot_quest_framework.custom_fragment.panorama.PanoramaFragment
import pl.norririo.framework.treespot_quest_framework.custom_fragment.puzzle.PuzzleFragment
import pl.norririo.framework.treespot_quest_framework.entities.task.PanoramaData
import pl.norririo.framework.treespot_quest_framework.entities.task.PanoramaType
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType
import pl.norririo.framework.treespot_quest_framework.extensions.putQuestTask
import pl.norririo.framework.treespot_quest_framework.factory.QuestHtmlFactory

open class BaseQuestTaskBinder(
    itemView: View,
    val context: Context,
    private val fm: FragmentManager
) {
    val questCss = "quest.css"
    /**
     * Both views are nullable, so a layout without the WebView makes description tasks render
     * nothing instead of failing.
     */
    val taskWebView: WebView? = itemView.findViewById<WebView>(R.id.quest_task_web_view)
    val customFragment: FrameLayout? = itemView.findViewById<FrameLayout>(R.id.custom_fragment)
    /**
     * Created only when the first sound plays, from the application-wide context rather than the
     * binder's context.
     */
    val mediaManager: SimpleMediaManager by lazy {
        MediaManagerFactory.getMediaManager(TreespotApplication.application)
    }


    fun bind(
        questTask: QuestTask,
        callback: (WebViewCallback) -> Unit
    ) {
        // Wrapped in a lambda so the flat-panorama branch and the fallback branch share the same
        // WebView path.
        val defaultHandling = {
            taskWebView?.let {
                handleDescription(it, questTask, callback)
            }
        }
        when (questTask.type) {
            QuestTaskType.Puzzle -> handlePuzzle(questTask, callback)
            QuestTaskType.FindPlace -> {
                // FindPlace data is parsed as PanoramaData JSON. FLAT goes to the WebView and
                // SPHERIC to a fragment. Any other value leaves both views exactly as the previous
                // bind left them.
                when (Gson().fromJson(questTask.data, PanoramaData::class.java).panoramaType) {
                    PanoramaType.FLAT -> defaultHandling()
                    PanoramaType.SPHERIC -> {
                        handlePanorama(questTask, callback)
                    }
                    else -> {
                    }
                }
            }
            else -> {
                defaultHandling()
            }
        }
    }

    /**
     * Removes the WebView from layout, not just hiding it, so the fragment gets the full space.
     */
    private fun prepareCustomView() {
        customFragment?.visibility = View.VISIBLE
        taskWebView?.visibility = View.GONE
    }

    open fun handlePanorama(
        questTask: QuestTask,
        callback: (WebViewCallback) -> Unit
    ) {
        prepareCustomView()
        val bundle = Bundle()
        bundle.putQuestTask(questTask)
        val fragment = PanoramaFragment().apply {
            arguments = bundle
        }
        fm.beginTransaction()
            .replace(R.id.custom_fragment, fragment)
            .commit()
        // The listener is set after commit(), which only schedules the transaction, so it is in
        // place before the fragment is attached. A failed result is ignored: no callback and no
        // sound.
        fragment.panoramaCallback = { success ->
            if (success) {
                callback(WebViewCallback.SuccessCallback())
                playSuccess()
            }
        }
    }

    open fun handlePuzzle(
        questTask: QuestTask,
        callback: (WebViewCallback) -> Unit
    ) {
        prepareCustomView()
        val bundle = Bundle()
        bundle.putQuestTask(questTask)
        val fragment = PuzzleFragment().apply {
            arguments = bundle
        }
        fm.beginTransaction()
            .replace(R.id.custom_fragment, fragment)
            .commit()
        fragment.puzzleCallback = { success ->
            if (success) {
                callback(WebViewCallback.SuccessCallback())
                playSuccess()
            }
        }
    }

    /**
     * Each call reloads the raw resource before starting, so repeated results replay the sound
     * from the start.
     */
    protected open fun playSuccess() {
        mediaManager.loadResourceMusic(R.raw.answer_correct)
        mediaManager.start()
    }

    protected open fun playFailure() {
        mediaManager.loadResourceMusic(R.raw.answer_wrong)
        mediaManager.start()
    }

    open fun handleDescription(
        taskWebView: WebView,
        questTask: QuestTask,
        callback: (WebViewCallback) -> Unit
    ) {
        // Undoes the fragment mode and removes any fragment from an earlier bind, so it doesn't
        // stay attached behind the WebView.
        customFragment?.visibility = View.GONE
        fm.findFragmentById(R.id.custom_fragment)?.let {
            fm.beginTransaction()
                .remove(it)
                .commit()
        }
        taskWebView.visibility = View.VISIBLE
        // The WebView starts invisible at zero scale and grows to full size and opacity over 500
        // ms. animate() starts on its own without a start() call.
        taskWebView.scaleX = 0f
        taskWebView.scaleY = 0f
        taskWebView.alpha = 0f
        taskWebView.animate()
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setDuration(500)
        // Fail results play the wrong-answer sound and success results the correct-answer sound.
        // Every other callback type is forwarded silently.
        taskWebView.webViewClient = QuestWebViewClient {
            when (it) {
                is WebViewCallback.FailCallback -> {
                    playFailure()
                    callback(it)
                }
                is WebViewCallback.SuccessCallback -> {
                    playSuccess()
                    callback(it)
                }
                else -> callback(it)
            }
        }

        // These settings are applied before the page loads, so the generated HTML can run scripts
        // and use DOM storage.
        taskWebView.settings.defaultTextEncodingName = "utf-8"
        taskWebView.settings.javaScriptEnabled = true
        taskWebView.settings.domStorageEnabled = true
        taskWebView.clearView()
        // Uses the assets folder as the base URL, so relative references such as quest.css resolve
        // from the app's assets.
        taskWebView.loadDataWithBaseURL(
            "file:///android_asset/",
            getQuestTaskHTML(questTask),
            "text/html", "utf-8", ""
        )
    }

    /**
     * A new factory is created on every load and combines the stylesheet name with the task.
     */
    private fun getQuestTaskHTML(questTask: QuestTask) =
        QuestHtmlFactory().prepareQuestTaskHtml(context, questCss, questTask)
}
