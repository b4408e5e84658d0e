/*
 * Shows a quest task in a WebView. Receiving a task id makes the view model load that task. Once
 * the view exists, each emitted task passes through the linkBeforeQuestTaskLoaded hook and is then
 * handed, on the main thread, to onQuestTaskLoaded. That method binds the task and forwards binder
 * callbacks to webViewCallback; errors force a failure state on the activity.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import io.reactivex.android.schedulers.AndroidSchedulers
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.binder.BaseQuestTaskBinder
import pl.norririo.framework.treespot_quest_framework.client.WebViewCallback
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.library.state.ResponseState

abstract class AbstractQuestTaskFragment: ArgumentProcessorFragment() {

    abstract val questTaskViewModel: AbstractQuestTaskViewModel
    abstract val questTaskBinder: BaseQuestTaskBinder

    /**
     * Receives every callback the binder reports; while it is null, those callbacks are dropped.
     */
    var webViewCallback: ((WebViewCallback) -> Unit)? = null

    override fun hasTaskId(taskId: Int, savedInstanceState: Bundle?) {
        super.hasTaskId(taskId, savedInstanceState)

        questTaskViewModel.loadQuestTask(taskId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The map runs on the emitter's thread, before observeOn moves work to the main thread
        // where the WebView may be touched. A throw from the hook ends this subscription and goes
        // to the error handler.
        compositeDisposable.add(
            questTaskViewModel.questTaskEmitter
                .map { linkBeforeQuestTaskLoaded(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { println("QUEST TASK LOADED $it") }
                .subscribe({
                onQuestTaskLoaded(it)
            }, {
                onLinkBeforeQuestTaskLoadedError(it)
            })
        )
    }

    open fun onLinkBeforeQuestTaskLoadedError(it: Throwable) {
        // Passes the error's localized message into ResponseState.FAILURE.
        forceActivityState(ResponseState.FAILURE((it.localizedMessage)))
    }

    open fun linkBeforeQuestTaskLoaded(questGame: QuestTask): QuestTask {
        return questGame
    }

    open fun onQuestTaskLoaded(questTask: QuestTask) {
        requireView().findViewById<WebView>(R.id.quest_task_web_view).apply {
            webChromeClient = WebChromeClient()
        }

        questTaskBinder.bind(questTask) {
            webViewCallback?.invoke(it)
        }
    }

    /**
     * Needs the view to exist, since requireView throws otherwise, and like any WebView call it
     * belongs on the main thread. The callback receives the script's result as a string.
     */
    fun evaluateJavascript(message: String, callback: (String) -> Unit) {
        requireView().findViewById<WebView>(R.id.quest_task_web_view).evaluateJavascript(
            message
        ) { callback.invoke(it) }
    }
}
