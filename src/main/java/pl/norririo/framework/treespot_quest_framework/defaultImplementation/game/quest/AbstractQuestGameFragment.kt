/*
 * Runs one play-through of a quest on a map screen. It loads the quest named in the arguments,
 * lets subclasses adjust it, saves a new play when needed, reads stored game rows to choose a
 * restore point, and then starts a QuestManager. The manager reports back through the
 * QuestListener callbacks, which this fragment passes on to five child fragments, the sliding
 * panel and tagged dialogs. Dialog buttons and the map's dialog action feed back into the manager
 * through dialogAction. Every manager call is null-safe, so events before the quest has loaded do
 * nothing.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.android.gms.maps.model.LatLng

import github.com.coneey.rxaudiomanager.MediaManagerFactory
import github.com.coneey.rxaudiomanager.simpleMediaManager.SimpleMediaManager

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import org.koin.android.ext.android.inject

import com.sothree.slidinguppanel.SlidingUpPanelLayout
import pl.norririo.framework.core.coreInflater.CoreInflater
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestPlayGameSqlBuilder
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.description_panel.AbstractQuestDescriptionFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.AbstractGameDialog
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogInfo
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.error.ErrorInfoFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestListener
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestState
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.RestoreState
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map.BaseQuestMapFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map_info.QuestMapInfoFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.progress.QuestProgressFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest.AbstractQuestViewModel
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.extensions.getQuestId
import pl.norririo.framework.treespot_quest_framework.extensions.putGame
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.state.ResponseState

abstract class AbstractQuestGameFragment: ArgumentProcessorFragment(), QuestListener {

    /**
     * Created only in onQuestLoaded, after the stored game rows arrive. Disposed before each
     * replacement and in onDestroy, and null until the first load finishes.
     */
    private var questManager: QuestManager? = null

    private val questSettings: AbstractQuestSettings by inject()

    /**
     * Fragment-manager tags. A dialog is shown only when no fragment with its tag exists, so a
     * repeated state or a recreated screen does not stack copies.
     */
    private val startDialog = "startDialog"
    private val passwordDialog = "passwordDialog"
    private val moveToGameDialog = "moveToGameDialog"
    private val gameDialogTag = "gameDialogTag"

    abstract val questViewModel: AbstractQuestViewModel
    abstract val gameDialog: AbstractGameDialog
    abstract var descriptionFragment: AbstractQuestDescriptionFragment

    /**
     * Built on first use from the current context and stopped in onPause. It is shared by the
     * arrive sound and any subclass playback.
     */
    protected val mediaManager: SimpleMediaManager by lazy {
        MediaManagerFactory.getMediaManager(context)
    }

    override val layoutId = R.layout.fragment_main_quest_game

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On recreation the quest is not requested again, so only a fresh fragment starts a load.
        if (savedInstanceState == null) {
            // Missing arguments count as id 0, which means no quest is requested at all.
            val questId = if(arguments != null) arguments!!.getQuestId() else 0
            if (questId != 0) {
                //load quest after fragment is created
                questViewModel.loadQuest(questId)
            }
        }
    }

    /**
     * Hook applied to the loaded quest inside the stream in onViewCreated. The returned quest, not
     * the original, goes to onQuestLoaded and the manager. A throw here reaches the stream's error
     * handler and then onLinkBeforeQuestLoadedError.
     */
    open fun linkBeforeQuestLoaded(quest: Quest): Quest {
        return quest
    }

    open fun onLinkBeforeQuestLoadedError(it: Throwable) {
        // Default failure path: passes a FAILURE state with the error's localized message to the
        // activity.
        forceActivityState(ResponseState.FAILURE(it.localizedMessage))
    }

    /**
     * Runs on the main thread once quest and play are ready. It queries stored game rows for this
     * quest, picks a restore point from them, and only then builds and starts the manager.
     */
    open fun onQuestLoaded(quest: Quest, questPlay: QuestPlay) {
        quest.position?.let { mapFragment.moveCamera(it) }

        //check database for dine game
        val questPlayGameSqlBuilder = QuestPlayGameSqlBuilder().withAll().filterByQuestId {
            // Only rows whose quest id equals this quest's id are read.
            FilterOption.EQ(it, quest.id)
        }

        val questPlayGameRepository = QuestPlayGameRepository(QuestDatabaseManager)

        // Results are moved to the main thread because the restore step moves the map camera and
        // creates the manager.
        compositeDisposable.add(questPlayGameRepository.getAndConvertItems(questPlayGameSqlBuilder.buildSql())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ dineGames ->
                val restoreState = if (dineGames.isNotEmpty()) {
                    // Stays 0 if no stored row matches a game of this quest, so the restore then
                    // starts at position 0.
                    var lastGamePosition = 0
                    val questGameDoneList = dineGames.map {
                            val gameId: Int? = it.questGameId
                            // A game is done once its end time is stored; a row with no end
                            // time is a game not started yet or left in the middle.
                            val isDone: Boolean = it.timeEnd.value != 0L
                            Pair(gameId, isDone)
                        }
                    quest.games?.forEachIndexed() { index, questGame ->
                        val currentGamePosition = index + 1
                        // Games are walked in quest order, so the last matching game decides
                        // lastGamePosition. With games A, B, C and only B stored as done, the
                        // result is 2, the index after B's.
                        if (questGameDoneList.map { it.first }.contains(questGame.id)) {
                            // If several rows share a game id, only the first one in the stored
                            // list is used.
                            val game = questGameDoneList.first { it.first == questGame.id }
                            // For a game not done, the camera goes to the previous game and the
                            // quest resumes at this game's index. For a done game, the camera
                            // goes to that game and the quest resumes at index + 1.
                            if (!game.second) {
                                // The first game has no previous one, so the camera stays where it
                                // is.
                                if (index > 0) {
                                    quest.games?.get(index-1)?.position?.let { mapFragment.moveCamera(it) }
                                }
                                lastGamePosition =  index
                            } else {
                                quest.games?.get(index)?.position?.let { mapFragment.moveCamera(it) }
                                lastGamePosition =  currentGamePosition
                            }
                        }
                    }

                    //get last done game and resume quest here
                    RestoreState.GAME(lastGamePosition)
                } else {
                    // No stored rows means the quest starts fresh from the start point.
                    RestoreState.BEGINNING
                }
                // Disposing first keeps a repeated load from leaving two managers listening to
                // location updates.
                questManager?.dispose()
                questManager = QuestManager(
                    quest, questPlay, this, questViewModel.questPlayRepository, questPlayGameRepository, lifecycle)
                questManager?.start(questSettings, observeUserLocation(), restoreState)
            }, { throwable ->
                throw throwable
            }))

        // Skipped when the inflater built no sliding panel.
        coreInflater.slidingPanelView
            ?.let { descriptionFragment.observePanel(it) }

        // Without a quest position there is no start marker, and map dialogs stay unwired.
        // Map-triggered dialogs always count as help used.
        quest.position?.let {
            mapFragment.addStartMarker(it)
            mapFragment.dialogAction = { dialogType -> dialogAction(dialogType, true) }
        }
    }

    /**
     * Forwards a confirmed dialog to the manager. For the four movement and marker types, helpUsed
     * picks useHelp over next. Arrival and password types have their own calls, and any other type
     * is ignored.
     */
    protected fun dialogAction(dialogType: DialogType, helpUsed: Boolean) {
        val changesQuestManagerCondition: (Boolean) -> Unit = { if (it) questManager?.useHelp() else questManager?.next() }

        when (dialogType) {
            DialogType.MOVE_TO_START -> {
                changesQuestManagerCondition(helpUsed)
            }
            DialogType.MARKER_SHOW -> {
                changesQuestManagerCondition(helpUsed)
            }
            DialogType.ARRIVED_AT_START -> {
                questManager?.arrivedAtStart()
            }
            DialogType.MOVE_TO_GAME -> {
                changesQuestManagerCondition(helpUsed)
            }
            DialogType.RUN_GAME -> {
                changesQuestManagerCondition(helpUsed)
            }
            is DialogType.PASSWORD -> {
                questManager?.passwordConfirmed()
            }
            else -> {}
        }
    }

    /**
     * Runs for every child attach, including dialogs the fragment manager restores after
     * recreation. Their lambda listeners are not saved, so they are wired again here each time.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        when (childFragment) {
            is DialogManager -> {
                // A dialog with no type gets no listeners, so its buttons do nothing here.
                childFragment.type?.dialogType?.let { dialogType ->
                    childFragment.leftButtonListener = {
                        dialogAction(dialogType, false)
                    }

                    // Only the move-to-game dialog has a second action, which shows the game
                    // marker.
                    if (dialogType == DialogType.MOVE_TO_GAME) {
                        childFragment.rightButtonListener = {
                            questManager?.showGameMarker()
                        }
                    }
                }
            }
            is AbstractGameDialog -> {
                childFragment.gameFinishedListener = {
                    questManager?.gameFinished()
                }
            }
        }
    }

    /**
     * Fresh instances on a first start. After recreation onViewCreated replaces them with the
     * restored children, so these objects are not used then.
     */
    var mapFragment = BaseQuestMapFragment()
    var mapInfoFragment = QuestMapInfoFragment()
    var progressFragment = QuestProgressFragment()
    var errorFragment = ErrorInfoFragment()

    /**
     * Built lazily because requireContext is only valid once the fragment is attached.
     */
    protected val coreInflater: CoreInflater by lazy {
        CoreInflater(requireContext())
            .withSlidingPanel(R.layout.quest_game_sliding_panel, R.layout.quest_game_sliding_panel_content)
    }

    /**
     * The layout is inflated through the core inflater so the sliding panel wraps it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = coreInflater.inflate(layoutId) as View?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState == null) {
            // One commit per container. The map, info, progress, description and error views each
            // go into their own container id.
            childFragmentManager.beginTransaction().replace(R.id.map_fragment_container, mapFragment).commit()
            childFragmentManager.beginTransaction().replace(R.id.info_fragment_container, mapInfoFragment).commit()
            childFragmentManager.beginTransaction().replace(R.id.progress_fragment_container, progressFragment).commit()
            childFragmentManager.beginTransaction().replace(R.id.description_fragment_container, descriptionFragment).commit()
            childFragmentManager.beginTransaction().replace(R.id.error_fragment_container, errorFragment).commit()
        } else {
            // The casts assume each container still holds the same fragment type that was placed
            // there on first start.
            mapFragment =  childFragmentManager.findFragmentById(R.id.map_fragment_container) as BaseQuestMapFragment
            mapInfoFragment = childFragmentManager.findFragmentById(R.id.info_fragment_container) as QuestMapInfoFragment
            progressFragment = childFragmentManager.findFragmentById(R.id.progress_fragment_container) as QuestProgressFragment
            descriptionFragment = childFragmentManager.findFragmentById(R.id.description_fragment_container) as AbstractQuestDescriptionFragment
            errorFragment = childFragmentManager.findFragmentById(R.id.error_fragment_container) as ErrorInfoFragment
        }

        // Each quest and play pair is first passed through linkBeforeQuestLoaded. A play not yet
        // stored is saved, and the saved result is used instead of the original.
        compositeDisposable.add(questViewModel.questWithPlayCreationEmitter
            .flatMapSingle { pair ->
                val quest = linkBeforeQuestLoaded(pair.first)
                pair.second?.let {
                    if (!it.savedInDatabase) {
                        questViewModel.questPlayRepository.saveQuestPlay(it).map { Pair(quest, it) }
                    } else
                        Single.just(Pair(quest, it))
                }

            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A pair with no play is reported as a load error with an empty
                // NullPointerException.
                if (it.second != null)
                    onQuestLoaded(it.first, it.second!!)
                else
                    onLinkBeforeQuestLoadedError(NullPointerException())
            }, {
                onLinkBeforeQuestLoadedError(it)
            })
        )

        // Pressing start in the info panel advances the manager one step.
        mapInfoFragment.setOnStartGameListener {
            questManager?.next()
        }
    }

    override fun onPause() {
        super.onPause()
        mediaManager.stop()
    }

    override fun onQuestStarted() {
        // The tag check keeps the arrival dialog and its sound from repeating while a copy is
        // already shown.
        if (childFragmentManager.findFragmentByTag(startDialog) == null) {
            DialogManager.init(questSettings.ARRIVED_AT_START).show(childFragmentManager, startDialog)
            playArriveSound()
        }
    }

    private fun playArriveSound() {
        mediaManager.loadResourceMusic(R.raw.arrive)
        mediaManager.start()
    }

    override fun onDistanceChanged(distance: Int) {
        mapInfoFragment.rebindDistance(distance)
    }

    override fun onQuestStateChanged(questState: QuestState) {
        // Map markers are redrawn for every state, but only once a manager exists.
        questManager?.let {
            mapFragment.rebind(it.quest, questState)
        }

        // Panel visibility changes first, then the per-state views are updated.
        rebindBottomPanel(questState)

        when (questState) {
            is QuestState.WAITING_FOR_START -> {
                questManager?.quest?.position?.let { mapInfoFragment.rebind(questState, it) }
                // Before the start point is reached, progress shows zero of zero.
                progressFragment.rebind(0, 0)
                mapFragment.translateMapButtons()
            }
            is QuestState.WAITING_FOR_GAME -> {
                prepareGameDescription(questState, questState.gameDiscovered)
            }
            is QuestState.READY_TO_PLAY -> {
                prepareGameDescription(questState, questState.gameActivated)
                // The move-to-game prompt appears only if the player did not use help and the
                // state asks for a dialog.
                if (!questState.helpUsed && questState.showDialog){
                    startDialog(questSettings.MOVE_TO_GAME, moveToGameDialog)
                }
            }
            is QuestState.GAME_ACTIVATED -> {
                // The sound plays on every activation, but the game dialog is shown only when none
                // is already tagged.
                playArriveSound()
                if (childFragmentManager.findFragmentByTag(gameDialogTag) == null) {
                    val bundle = Bundle()
                    // The game goes into the dialog's arguments before show, so the dialog can
                    // read it when it is created.
                    bundle.putGame(questState.game)
                    gameDialog.arguments = bundle
                    gameDialog.show(childFragmentManager, gameDialogTag)
                }
            }
            is QuestState.GAME_FINISHED -> {
                // The password dialog's content is picked by settings from the new and old
                // passwords.
                startDialog(questSettings.getPasswordType(questState.newPassword, questState.oldPassword), passwordDialog)
            }
            QuestState.FINISHED -> {
                // Subclasses get the finished quest only when a manager exists.
                questManager?.let { onQuestFinished(it.quest) }
            }
            else -> {}
        }
    }

    override fun onHelpTypeChanged(helpType: HelpType) {
        mapFragment.setHelpListener(helpType)
    }

    override fun onMapPlacesChanged(quest: Quest, visited: List<QuestGame>, currentGame: QuestGame, displayMarker: Boolean) {
        mapFragment.rebindPois(quest, visited, currentGame, displayMarker)
    }

    override fun onAreaChanged(show: Boolean, center: LatLng?, radius: Int) {
        mapFragment.onAreaChanged(show, center, radius)
    }

    override fun onQuestProgressChanged(current: Int, total: Int) {
        progressFragment.rebind(current, total)
    }

    override fun onDestroy() {
        super.onDestroy()
        questManager?.dispose()
    }

    /**
     * The info panel is updated only when the game has a position, and the description only once a
     * manager holds the quest. Map buttons are shifted in every case.
     */
    protected open fun prepareGameDescription(questState: QuestState, game: QuestGame) {
        game.position?.let { mapInfoFragment.rebind(questState, it) }
        mapFragment.translateMapButtons()
        questManager?.quest?.let { descriptionFragment.rebind(it, game) }
    }

    /**
     * Does nothing if a dialog with this tag is already attached.
     */
    private fun startDialog(dialogInfo: DialogInfo, tag: String) {
        if (childFragmentManager.findFragmentByTag(tag) == null) {
            DialogManager.init(dialogInfo).show(childFragmentManager, tag)
        }
    }

    abstract fun onQuestFinished(quest: Quest?)

    /**
     * Hides the panel while waiting for the start, expands it when a game is discovered, and
     * collapses it when play is ready or the quest is finished. Other states leave the panel
     * unchanged.
     */
    protected open fun rebindBottomPanel(state: QuestState) {
        when(state) {
            QuestState.WAITING_FOR_START -> {
                coreInflater.slidingPanelView?.panelState = SlidingUpPanelLayout.PanelState.HIDDEN
            }
            is QuestState.WAITING_FOR_GAME -> {
                coreInflater.slidingPanelView?.expand()
            }
            is QuestState.READY_TO_PLAY -> {
                coreInflater.slidingPanelView?.collapse()
            }
            QuestState.FINISHED -> {
                coreInflater.slidingPanelView?.collapse()
            }
            else -> {}
        }
    }
}
