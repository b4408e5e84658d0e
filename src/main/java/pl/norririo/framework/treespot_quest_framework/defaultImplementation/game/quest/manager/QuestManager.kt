/*
 * Runs one play of a location-based quest as a state machine: the current QuestState goes into a
 * BehaviorSubject and to the QuestListener, and user actions or location updates move it one step
 * at a time. While the lifecycle is resumed, location updates passed in through start are combined
 * with the latest state to measure distance, detect arrival and show areas. Play-game records,
 * scores and passwords are read and written on background threads, and the next state is pushed
 * back on the UI thread. start must run before location-driven steps can happen, because locations
 * only reach the combined stream once start forwards them.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

import android.location.Location
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.HelpType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestState.*
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.RestoreState.GAME
import pl.norririo.framework.treespot_quest_framework.entities.AreaType
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.repository.PlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.PlayRepository
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.library.android_utils_library.doAsync
import pl.norririo.library.android_utils_library.uiThread
import pl.norririo.library.location_provider_library.location.LocationState
import pl.norririo.treespot.coretreespotbridge.extensions.toLocation
import pl.norririo.treespot.extensions_rx.subscribeOrThrow

class QuestManager(
    val quest: Quest,
    private val questPlay: QuestPlay,
    private val questListener: QuestListener,
    private val questPlayRepository: PlayRepository,
    private val questPlayGameRepository: PlayGameRepository,
    lifecycle: Lifecycle
) : Disposable, LifecycleObserver {

    /**
     * Falls back to an empty list when the quest has no games.
     */
    internal val questGames get() = quest.games ?: listOf()
    /**
     * Throws when games are null or gameIndex is outside the list, because getOrNull yields null
     * and then !! fails.
     */
    private val game get() = quest.games?.getOrNull(gameIndex)!!
    private var gameIndex = 0
    private var questSettings: AbstractQuestSettings? = null
    /**
     * Built from the quest password, the password already saved on this play and the number of
     * games.
     */
    internal val passwordManager =
        QuestPasswordManager(quest.password, questPlay.password, questGames.size)

    /**
     * Holds the latest state for next() and passwordConfirmed(); before the first push its value
     * is null, so next() matches no branch and does nothing.
     */
    private val state = BehaviorSubject.create<QuestState>()

    private var helpType: HelpType = HelpType.NONE
        set(value) {
            // The listener is notified on every assignment, even when the value is unchanged, and
            // before the field is stored.
            questListener.onHelpTypeChanged(value)
            field = value
        }

    private var disposable = CompositeDisposable()
    /**
     * Relays the location source so the resume/pause subscriptions do not need to re-subscribe to
     * it; an error or completion from the source is passed on and ends this subject.
     */
    private var observeEmitter: BehaviorSubject<LocationState> = BehaviorSubject.create()
    private var locationSubscription: Disposable? = null

    init {
        // Registering makes resumeLocation and pauseLocation run on ON_RESUME and ON_PAUSE.
        lifecycle.addObserver(this)
    }

    fun start(
        questSettings: AbstractQuestSettings,
        observeLocation: Observable<LocationState>,
        restoreState: RestoreState
    ) {
        this.questSettings = questSettings
        // Drops the previous forwarding so calling start again does not relay each location twice.
        locationSubscription?.dispose()
        locationSubscription = observeLocation.subscribe(
            { observeEmitter.onNext(it) },
            { observeEmitter.onError(it) },
            { observeEmitter.onComplete() }
        )
        // A fresh start either waits for the user to reach the quest start, or at once saves a new
        // record for the first game and shows the map.
        if (restoreState == RestoreState.BEGINNING) {
            if (questSettings.checkUserLocationBeforeStart)
                pushState(WAITING_FOR_START)
            else
                waitForGame { updateMap() }
        } else if (restoreState is GAME) {
            // A restore reloads the saved record for the game instead of creating a new one.
            // helpType becomes MOVE_TO_GAME if help was already used, otherwise SHOW_MARKER.
            gameIndex = restoreState.gameIndex
            pushProgress()
            game.questPlayGame =
                questPlayGameRepository.findQuestPlayGameByQuestGameId(game.id)
            helpType =
                if (game.playGame.wasHelpUsed()) HelpType.MOVE_TO_GAME else HelpType.SHOW_MARKER
            updateMap(displayMarker = game.playGame.wasHelpUsed() || game.playGame.gameDiscovered)
            // A discovered game goes straight to READY_TO_PLAY with no dialog; hintUsed is true
            // only when MOVE_TO_GAME help was recorded.
            if (game.playGame.gameDiscovered) {
                invokeReadyToPlay(
                    hintUsed = game.playGame.helpUsed == QuestPlayGame.HelpUsed.MOVE_TO_GAME,
                    showDialog = false
                )
            } else {
                pushState(WAITING_FOR_GAME(game))
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Suppress("UNUSED_PARAMETER")
    fun resumeLocation(owner: LifecycleOwner) {
        // Each resume adds one combined subscription and each pause clears them all, so at most
        // one is active while resumed.
        prepareLocationStream()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Suppress("UNUSED_PARAMETER")
    fun pauseLocation(owner: LifecycleOwner) {
        // clear() keeps the composite usable for the next resume, unlike dispose().
        disposable.clear()
    }

    fun useHelp() {
        // MOVE_TO_START counts as arriving at the start. SHOW_MARKER reveals the current game and
        // escalates helpType to MOVE_TO_GAME. MOVE_TO_GAME records the help, activates the game
        // directly and resets helpType to SHOW_MARKER. NONE does nothing.
        when (helpType) {
            HelpType.MOVE_TO_START -> invokeArrivedAtStart()
            HelpType.SHOW_MARKER -> {
                this.helpType = HelpType.MOVE_TO_GAME
                // Games before the current index count as visited; with gameIndex 2 these are
                // games 0 and 1.
                val places = questGames.filterIndexed { index, _ -> index < gameIndex }
                questListener.onMapPlacesChanged(
                    game = game,
                    gameList = places,
                    quest = quest,
                    displayMarker = true
                )
                game.playGame.helpUsed = QuestPlayGame.HelpUsed.SHOW_MARKER
                doAsync {
                    questPlayGameRepository.updateQuestPlayGame(game.playGame)
                }
            }
            HelpType.MOVE_TO_GAME -> {
                game.playGame.helpUsed = QuestPlayGame.HelpUsed.MOVE_TO_GAME
                pushState(GAME_ACTIVATED(game))
                this.helpType = HelpType.SHOW_MARKER
            }
            else -> {
            }
        }
    }

    /**
     * The discovered flag is saved off the main thread; a restore reads it to skip straight to
     * READY_TO_PLAY.
     */
    fun showGameMarker() {
        updateMap(displayMarker = true)
        game.playGame.gameDiscovered = true
        doAsync {
            questPlayGameRepository.updateQuestPlayGame(game.playGame)
        }
    }

    fun arrivedAtStart() {
        invokeMoveToGame()
    }

    fun gameFinished() {
        invokeGameFinished()
    }

    fun passwordConfirmed() {
        // When the state is GAME_FINISHED, next() also goes to invokeNextGame, so both branches
        // save the play and advance.
        if (state.value is GAME_FINISHED)
            next()
        else
            invokeNextGame()
    }

    /**
     * Moves one step along WAITING_FOR_START, ARRIVED_AT_START, WAITING_FOR_GAME, READY_TO_PLAY,
     * GAME_ACTIVATED, GAME_FINISHED, next game. hintUsed is read only when leaving
     * WAITING_FOR_GAME. FINISHED and a null state are no-ops.
     */
    fun next(hintUsed: Boolean = false) {
        val value = state.value
        if (value == WAITING_FOR_START) {
            invokeArrivedAtStart()
        } else if (value == ARRIVED_AT_START) {
            invokeMoveToGame()
        } else if (value is WAITING_FOR_GAME) {
            invokeReadyToPlay(hintUsed = hintUsed, showDialog = true)
        } else if (value is READY_TO_PLAY) {
            // If no hint was used, the MOVE_TO_GAME help stays offered for the active game.
            if (!value.helpUsed)
                helpType = HelpType.MOVE_TO_GAME
            game.playGame.gameDiscovered = true
            doAsync {
                questPlayGameRepository.updateQuestPlayGame(game.playGame)
                // The marker and GAME_ACTIVATED are pushed only after the discovered flag has been
                // saved.
                uiThread {
                    updateMap(displayMarker = true)
                    pushState(GAME_ACTIVATED(game))
                }
            }
        } else if (value is GAME_ACTIVATED) {
            invokeGameFinished()
        } else if (value is GAME_FINISHED) {
            invokeNextGame()
        } else if (value is FINISHED) {

        }
    }

    private fun prepareLocationStream() {
        // combineLatest emits nothing until both a location and a state exist, then emits on every
        // change of either. The 50 ms debounce keeps only the last location of a burst. Results
        // are handled on the main thread, where states are also pushed.
        disposable.add(Observables
            .combineLatest(
                observeEmitter.debounce(50, TimeUnit.MILLISECONDS),
                state.distinctUntilChanged()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val (locationState, questState) = it
                // Location states other than Success are ignored.
                if (locationState is LocationState.Success) {
                    val userLocation = locationState.location
                    when (questState) {
                        QuestState.UNKNOWN -> {

                        }
                        WAITING_FOR_START -> {
                            // Set on every location update while waiting at the start, so the
                            // listener hears of it repeatedly.
                            helpType = HelpType.MOVE_TO_START
                            questListener.onDistanceChanged(
                                userLocation.distanceTo(quest.position!!.toLocation()).toInt()
                            )
                            // Arrival uses a 30 m radius when no settings are present, and the
                            // distance must be strictly below it.
                            if (checkLocation(
                                    userLocation = userLocation,
                                    location = quest.position?.toLocation(),
                                    radius = questSettings?.defaultDistance ?: 30
                                )
                            )
                                invokeArrivedAtStart()
                        }
                        is WAITING_FOR_GAME -> {
                            questState.apply {
                                // The distance is reported only when the game has a position;
                                // without one, checkLocation below returns false and the game is
                                // never reached by walking.
                                gameDiscovered.position?.let {
                                    questListener.onDistanceChanged(
                                        userLocation.distanceTo(
                                            it.toLocation()
                                        ).toInt()
                                    )
                                }
                                // A game radius of 0 means the default: with no settings that is
                                // 30 m, while a game radius of 15 uses 15 m.
                                if (checkLocation(
                                        userLocation = userLocation,
                                        location = game.position?.toLocation(),
                                        radius = if (game.radius == 0) questSettings?.defaultDistance
                                            ?: 30 else game.radius
                                    )
                                )
                                    // next() pushes READY_TO_PLAY with a dialog; since the state
                                    // changes, the stream emits again and the next location is
                                    // handled by the READY_TO_PLAY branch.
                                    next()
                                prepareArea(gameDiscovered.area, userLocation)
                            }
                        }
                        is READY_TO_PLAY -> {
                            questState.apply {
                                gameActivated.position?.let {
                                    questListener.onDistanceChanged(
                                        userLocation.distanceTo(
                                            it.toLocation()
                                        ).toInt()
                                    )
                                }
                                prepareArea(gameActivated.area, userLocation)
                            }
                        }
                        FINISHED -> {

                        }
                        else -> {}
                    }
                }
            }, {
                // Any error reaching this stream, including a forwarded location error, is
                // rethrown from the error callback.
                throw it
            })
        )
    }

    /**
     * The old record for this game id is removed on a background thread before the new one is
     * saved on the io scheduler. The saved record is stored on the game on the main thread, and
     * only then does the callback run.
     */
    private fun saveQuestPlayGame(callback: () -> Unit) {
        doAsync {
            questPlayGameRepository.removeQuestPlayGameByQuestGameId(game.id)
            uiThread {
                questPlayGameRepository.saveQuestPlayGame(
                    QuestPlayGame.createForQuest(
                        game,
                        questPlay.id
                    )
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOrThrow { playGame ->
                        game.questPlayGame = playGame
                        callback()
                    }
            }
        }
    }

    /**
     * SHOW_IN_RANGE is inclusive: 20 m away with radius 20 shows the area. checkLocation, by
     * contrast, is strict.
     */
    private fun prepareArea(area: AreaType, location: Location) {
        when (area) {
            is AreaType.DONT_SHOW -> {
                questListener.onAreaChanged(false)
            }
            is AreaType.ALWAYS_SHOW -> {
                questListener.onAreaChanged(
                    true,
                    area.position,
                    area.radius
                )
            }
            is AreaType.SHOW_IN_RANGE -> {
                val inRange =
                    location.distanceTo(area.position.toLocation()) <= area.radius
                questListener.onAreaChanged(
                    inRange,
                    area.position,
                    area.radius
                )
            }
        }
    }

    /**
     * WAITING_FOR_GAME is pushed only after the new record is stored on the game.
     */
    private fun waitForGame(callback: () -> Unit) {
        saveQuestPlayGame {
            pushState(WAITING_FOR_GAME(game))
            callback()
        }
    }

    /**
     * Fetches each game's record and sums scoreGame, for example 3, 0 and 5 give 8. It saves the
     * play with that sum and pushes FINISHED on the UI thread.
     */
    private fun onGameFinished() {
        doAsync {
            val sum = questGames.fold(initial = 0, operation = { acc, questGame ->
                acc + questPlayGameRepository.findQuestPlayGameByQuestGameId(questGame.id).scoreGame
            })
            questPlay.prepareForSave(sum)
            questPlayRepository.updateQuestPlay(questPlay)
            uiThread {
                pushState(FINISHED)
            }
        }
    }

    /**
     * Callers pass no visited list here, so it defaults to the games before the current one. A
     * nonzero game.displayMarker forces the marker and offers MOVE_TO_GAME help.
     */
    private fun updateMap(visited: List<QuestGame>? = null, displayMarker: Boolean = false) {
        val places = visited ?: questGames.filterIndexed { index, _ -> index < gameIndex }
        val showHint = game.displayMarker != 0
        questListener.onMapPlacesChanged(
            game = game,
            gameList = places,
            quest = quest,
            displayMarker = showHint || displayMarker
        )
        if (showHint)
            helpType = HelpType.MOVE_TO_GAME
    }

    private fun activateGame() {
        // Quests with a password may add a part of it after each game. The old password is kept so
        // it can be compared with the new one.
        if (quest.password.isNotEmpty()) {
            val password = passwordManager.password
            val playGame = questPlayGameRepository.findQuestPlayGameByQuestGameId(game.id)
            // With no tasks the total is 0, so a record with 0 solved tasks counts as fully
            // solved.
            preparePassword(playGame.tasksSolved, game.tasks?.size ?: 0)
            // If the password changed, the play is saved with it and GAME_FINISHED carries the new
            // and old values. Otherwise play moves straight to the next game.
            if (passwordManager.password != password) {
                questPlay.password = passwordManager.password
                doAsync {
                    questPlayRepository.updateQuestPlay(questPlay)
                    uiThread { pushState(GAME_FINISHED(passwordManager.password, password)) }
                }
            } else
                nextGame()
        } else {
            nextGame()
        }
    }

    /**
     * In ALWAYS_SHOW mode every finished game adds a part. Otherwise a game adds one only when all
     * its tasks were solved, so 2 of 3 adds nothing.
     */
    private fun preparePassword(solved: Int, total: Int) {
        if (questSettings?.passwordMode == AbstractQuestSettings.PasswordMode.ALWAYS_SHOW)
            passwordManager.addGame()
        else
            if (solved == total) passwordManager.addGame()
    }

    /**
     * With 3 games, index 1 moves to 2 and waits there, while index 2 finishes the quest. Progress
     * is pushed in both cases, after any increment.
     */
    internal fun nextGame() {
        if (gameIndex < questGames.size - 1) {
            gameIndex++
            waitForGame { updateMap() }
        } else
            onGameFinished()
        pushProgress()
    }

    /**
     * The index comes from matching the game id, so it is -1 if the current game is not in the
     * list.
     */
    private fun pushProgress() {
        questListener.onQuestProgressChanged(
            index = questGames.indexOfFirst { it.id == game.id },
            gamesCount = questGames.size
        )
    }

    /**
     * The subject gets the state before the listener does, so later reads of state.value already
     * see it.
     */
    internal fun pushState(questState: QuestState) {
        state.onNext(questState)
        questListener.onQuestStateChanged(questState)
    }

    /**
     * The play is saved before helpType is reset and the index advances on the UI thread.
     */
    private fun invokeNextGame() {
        doAsync {
            questPlayRepository.updateQuestPlay(questPlay)
            uiThread {
                helpType = HelpType.SHOW_MARKER
                nextGame()
            }
        }
    }

    private fun invokeGameFinished() {
        // Unlike updateMap, the current game is included as visited because it has just been
        // finished.
        val games = questGames.filterIndexed { index, _ -> index <= gameIndex }
        questListener.onMapPlacesChanged(
            game = game,
            gameList = games,
            quest = quest,
            displayMarker = game.displayMarker != 0
        )
        activateGame()
    }

    private fun invokeReadyToPlay(hintUsed: Boolean, showDialog: Boolean) {
        // NONE makes useHelp a no-op while the game is ready to play.
        helpType = HelpType.NONE
        pushState(READY_TO_PLAY(game, hintUsed, showDialog))
        updateMap(displayMarker = true)
    }

    private fun invokeMoveToGame() {
        // A quest with null or no games finishes at once.
        if (quest.games?.isNotEmpty() == true) {
            helpType = HelpType.SHOW_MARKER
            waitForGame { updateMap() }
        } else {
            onGameFinished()
        }
    }

    private fun invokeArrivedAtStart() {
        pushState(ARRIVED_AT_START)
        questListener.onQuestStarted()
    }

    /**
     * A missing target location never counts as arrived.
     */
    private fun checkLocation(userLocation: Location, location: Location?, radius: Int): Boolean {
        return location?.let {
            userLocation.distanceTo(it) < radius
        } ?: false
    }

    /**
     * Only reflects the composite, which dispose() clears rather than disposes.
     */
    override fun isDisposed() = disposable.isDisposed

    override fun dispose() {
        // dispose clears and drops the location subscription, so isDisposed stays false and the
        // manager can be started again later.
        locationSubscription?.dispose()
        locationSubscription = null
        disposable.clear()
    }
}
