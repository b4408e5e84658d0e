/*
 * Hosts a task fragment inside a game screen and connects it to a GameManager kept in a view
 * model. On first creation the game from the arguments goes to the subclass through
 * initializeGame; on recreation the screen reconnects to the manager that is still in the view
 * model. Once a manager is ready, Rx subscriptions push each current task into the task fragment
 * and rebind the action button for each task result. A web view callback turns JavaScript events
 * into task results, YouTube playback, QR scans or AR tasks. QR results return through
 * onActivityResult, skips arrive through the attached SkipTaskDialog, and subscriptions made in
 * the observe methods go into compositeDisposable.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.google.zxing.integration.android.IntentIntegrator

import github.com.coneey.rxaudiomanager.MediaManagerFactory
import github.com.coneey.rxaudiomanager.simpleMediaManager.SimpleMediaManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import pl.norririo.framework.core.extensions.startWithBundle
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.core_treespot_framework.you_tube.YouTubeActivity
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.ar.ChestQuestResult
import pl.norririo.framework.treespot_quest_framework.ar.ChestQuestResultTransmitter
import pl.norririo.framework.treespot_quest_framework.binder.quiz.BaseQuizGameBinder
import pl.norririo.framework.treespot_quest_framework.client.WebViewCallback
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskFragment
import pl.norririo.framework.treespot_quest_framework.dialog.SkipTaskDialog
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.extensions.getGame
import pl.norririo.framework.treespot_quest_framework.extensions.putQuestTask
import pl.norririo.library.android_utils_library.putURL
import pl.norririo.library.android_utils_library.trimBackslashSigns
import pl.norririo.library.location_provider_library.permission.PermissionManager
import pl.norririo.library.view_utils_library.longToast
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.extensions_rx.subscribeOrThrow

/**
 * Fragment with general flow of basic [pl.norririo.framework.treespot_quest_framework.entities.task.TaskType]s. It is using [GameManager] from
 * [GameViewModel] and taskFragment prepared for specific tasks which are implementing [AbstractQuestTaskFragment]
 */
abstract class AbstractGameFragment : ArgumentProcessorFragment() {

    /**
     * [GameViewModel] which provides the [GameManager] of the current game.
     */
    abstract val gameViewModel: GameViewModel

    /**
     * [AbstractQuestTaskFragment] implementation which shows the current task and communicates with the web view
     */
    abstract val questTaskFragment: AbstractQuestTaskFragment

    /**
     * [BaseQuizGameBinder] which fill layout with values from [QuestGame]
     */
    abstract val gameBinder: BaseQuizGameBinder

    /**
     * Called on first creation with the game passed in the arguments
     */
    abstract fun initializeGame(questGame: QuestGame)

    /**
     * Tag for the skip dialog in childFragmentManager; onAttachFragment recognises the dialog by
     * its type, not by this tag.
     */
    private val skipTaskDialog = "skipTaskDialog"

    /**
     * Built on first use from the context at that moment, so the fragment must be attached when
     * playSound first runs; subclasses may override it to supply another manager.
     */
    protected open val mediaManager: SimpleMediaManager by lazy { MediaManagerFactory.getMediaManager(context) }

    var gameFinishedListener: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // replace drops whatever fragment the container held, so after recreation the container
        // shows the instance returned by questTaskFragment.
        childFragmentManager.beginTransaction().replace(R.id.fragment_container, questTaskFragment).commit()

        // A null state means first creation; if the arguments are missing or hold no game,
        // initializeGame is not called and nothing starts here.
        if (savedInstanceState == null) {
            val game  = arguments?.getGame()
            if (game != null) {
                initializeGame(game)
            }
        } else {
            // After recreation the view model still holds the manager, so the subscriptions are
            // rebuilt and startGame is called again; the result is then reset to NORMAL after the
            // result subscription exists, so the button goes back to offering a skip.
            val gameManager = gameViewModel.gameManager
            gameManager?.let { onGameManagerReady(it) }
            gameManager?.setCurrentTaskResult(TaskResult.NORMAL)
        }
    }

    /**
     * Observes the current task and its result, loading the task into [questTaskFragment] and binding the action button
     */
    protected fun observeCurrentTask(gameManager: GameManager) {
        // The task is handed over through onViewCreatedTransmitter.post instead of calling
        // onQuestTaskLoaded directly on the task fragment.
        compositeDisposable.add(gameManager
            .observeCurrentTask()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOrThrow { task ->
                questTaskFragment.onViewCreatedTransmitter.post<AbstractQuestTaskFragment> {
                    it.onQuestTaskLoaded(task)
                }
            })

        compositeDisposable.add(gameManager
            .observeCurrentTaskResult()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOrThrow { taskResult ->
                gameBinder.bindActionButton(taskResult)

                // Each new result replaces the click listener, so a tap acts on the latest result;
                // for example, after a SuccessCallback sets SUCCESS, a tap calls
                // moveToNextTask(SUCCESS).
                requireView().findViewById<TextView>(R.id.action_button).onClick {
                    when(taskResult) {
                        TaskResult.NORMAL -> {
                            // A tap while the task is unresolved only asks for confirmation; the
                            // actual skip happens in the skipTask lambda set in onAttachFragment.
                            SkipTaskDialog().show(childFragmentManager, skipTaskDialog)
                        }
                        TaskResult.SUCCESS -> gameManager.moveToNextTask(taskResult)
                        TaskResult.FAIL -> gameManager.moveToNextTask(taskResult)
                        TaskResult.SKIPPED -> {}
                    }
                }
            })
    }

    /**
     * Called when game should start
     */
    protected fun onGameManagerReady(gameManager: GameManager) {
        // The task, game and web view hooks are all in place before startGame is called.
        observeCurrentTask(gameManager)
        observeGame(gameManager)
        prepareWebViewCallback(gameManager)
        gameManager.startGame()
    }

    /**
     * Observes the game from [GameManager] and its finish
     */
    protected fun observeGame(gameManager: GameManager) {
        compositeDisposable.add(gameManager.observeGame()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOrThrow { game ->
                gameBinder.bindGame(game)
            })

        compositeDisposable.add(gameManager.observeOnGameFinished()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOrThrow {
                // Passes on both the play record emitted by the stream and the manager's current
                // questGame.
                onGameFinished(it, gameManager.questGame)
            })
    }

    /**
     * Method called when game is finished.
     * Implement this method if you want to do something when game is finished, show some dialogs or navigate back to choices
     */
    abstract fun onGameFinished(questPlayGame: QuestPlayGame, questGame: QuestGame)

    /**
     * Sets the callback handling calls from js in the web view
     */
    protected fun prepareWebViewCallback(gameManager: GameManager) {
        // Assigning replaces any earlier callback, so after recreation the callback refers to the
        // manager passed in here.
        questTaskFragment.webViewCallback = { callback ->
            when (callback) {
                is WebViewCallback.FailCallback -> {
                    // The JavaScript result is split on commas and each piece is cleaned with
                    // trimBackslashSigns, so a result of three comma-separated values becomes
                    // three answers; if there is no current task the answers are not stored.
                    questTaskFragment.evaluateJavascript("Quest.answers()") {
                        gameManager.questGame.currentTask?.answers = it.split(',').map { s -> s.trimBackslashSigns() }.toTypedArray()
                    }
                    questTaskFragment.evaluateJavascript("Quest.finalize()") {}
                    gameManager.setCurrentTaskResult(TaskResult.FAIL)
                }
                is WebViewCallback.SuccessCallback -> {
                    // Same steps as the fail branch, ending with SUCCESS instead of FAIL.
                    questTaskFragment.evaluateJavascript("Quest.answers()") {
                        gameManager.questGame.currentTask?.answers = it.split(',').map { s -> s.trimBackslashSigns() }.toTypedArray()
                    }
                    questTaskFragment.evaluateJavascript("Quest.finalize()") {}
                    gameManager.setCurrentTaskResult(TaskResult.SUCCESS)
                }
                is WebViewCallback.PromptCallback -> {}
                is WebViewCallback.YouTubeCallback -> {
                    // Opens the player with the current task's attachment as the URL, falling back
                    // to an empty string when there is no task or attachment.
                    requireContext().startWithBundle(
                        Bundle().putURL(gameManager.questGame.currentTask?.attachment ?: ""),
                        YouTubeActivity::class.java
                    )
                }
                is WebViewCallback.QrCallback -> {
                    // The context is cast to FragmentActivity; with permission granted the scan is
                    // started for this fragment and its result comes back in onActivityResult,
                    // without it a toast is shown and the task is marked FAIL.
                    val permissionManager = PermissionManager(context as FragmentActivity)
                    permissionManager
                        .getCameraPermission()
                        .subscribeBy(
                            onNext = {
                                if (it) {
                                    IntentIntegrator
                                        .forSupportFragment(this)
                                        .setBeepEnabled(false)
                                        .initiateScan()
                                } else {
                                    requireContext().longToast(getString(R.string.msg_require_camera))
                                    gameManager.setCurrentTaskResult(TaskResult.FAIL)
                                }
                            }
                        )
                }
                is WebViewCallback.ArCallback -> {
                    // take(1) reads only the task that is current when the callback fires, puts it
                    // into a bundle and hands it to runArTask; if the view model has no manager
                    // nothing is launched, and stream errors are rethrown.
                    gameViewModel.gameManager
                        ?.observeCurrentTask()
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.take(1)
                        ?.subscribe({
                            val bundle = Bundle()
                            bundle.putQuestTask(it)
                            runArTask(bundle)
                        },{
                            throw it
                        })
                        ?.addTo(compositeDisposable)

                    (ChestQuestResultTransmitter
                        .observeChestQuestResult()
                        .subscribeOrThrow {
                            // Every ArCallback adds a new subscription here; on CLICKED the sound
                            // plays, Quest.onARResolved() is evaluated, and in its result callback
                            // the task is set to SUCCESS and the transmitter is reset, while any
                            // other value is ignored.
                            when(it){
                                ChestQuestResult.CLICKED -> {
                                    playSound()

                                    gameViewModel.gameManager?.let { currentGameManager ->
                                        questTaskFragment.evaluateJavascript("Quest.onARResolved()"){
                                            currentGameManager.setCurrentTaskResult(TaskResult.SUCCESS)
                                            ChestQuestResultTransmitter.reset()
                                        }
                                    }
                                }
                                else -> {}
                            }
                        }).addTo(compositeDisposable)
                }
                else -> {}
            }

        }
    }

    /**
     * Plays the arrival sound
     */
    private fun playSound() {
        // Loads the arrive resource before each start, so the sound plays from the beginning on
        // every click.
        mediaManager.loadResourceMusic(R.raw.arrive)
        mediaManager.start()
    }

    /**
     * Runs the AR task described by [bundle]
     */
    abstract fun runArTask(bundle: Bundle)

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        // The child manager can recreate the dialog on its own, so its skipTask lambda is set on
        // every attach rather than when it is shown; it advances with SKIPPED through whichever
        // manager the view model holds at tap time.
        if (childFragment is SkipTaskDialog) {
            childFragment.skipTask = {
                gameViewModel.gameManager?.moveToNextTask(TaskResult.SKIPPED)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // parseActivityResult gives null for results that are not from the scanner; the contents
        // then fall back to an empty string, so any activity result reaching this fragment with a
        // manager present ends in SUCCESS or FAIL.
        val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        val scannedData = if (scanResult != null) scanResult.contents else ""

        // The current task is read once; for example, if task data is X1, a scan of X1 sets
        // SUCCESS and a scan of X2 sets FAIL.
        gameViewModel.gameManager?.let { gameManager ->
            gameManager
                .observeCurrentTask()
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe({ task ->
                    if (task.data == scannedData) {
                        gameManager.setCurrentTaskResult(TaskResult.SUCCESS)
                    } else {
                        gameManager.setCurrentTaskResult(TaskResult.FAIL)
                    }
                },{
                    throw it
                })
        }
    }


}
