/*
 * Drives the quest managers with in-memory repositories and scheduler hooks instead of the real
 * ones. The first test pushes locations through a BehaviorSubject and follows the states and area
 * flags that QuestManager reports to its listener. It goes from waiting for the start, to walking
 * to the game, to ready to play, and ends with disposal. The second test feeds task results to
 * BaseGameManger and reads the play game that it emits and saves. The Rx hooks must be installed
 * before any manager subscribes, and they are reset after each test.
 */
package pl.norririo.framework.treespot_quest_framework

import android.location.Location
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Single
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.BaseGameManger
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.HelpType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestListener
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestState
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.RestoreState
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.entities.AreaType
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.repository.PlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.PlayRepository
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.library.location_provider_library.location.LocationState

@RunWith(RobolectricTestRunner::class)
class QuestGameTest {

    // Play games kept in memory by quest game id
    private class PlayGames : PlayGameRepository {
        /**
         * Holds the stored play games, keyed by questGameId; the tests read it directly to check
         * what the managers saved.
         */
        val saved = mutableMapOf<Int, QuestPlayGame>()
        /**
         * getValue throws NoSuchElementException when no play game is stored for the id.
         */
        override fun findQuestPlayGameByQuestGameId(id: Int) = saved.getValue(id)
        /**
         * The callable runs only when the Single is subscribed, so nothing is stored until the
         * manager subscribes.
         */
        override fun saveQuestPlayGame(questPlayGame: QuestPlayGame) = Single.fromCallable { questPlayGame.also { saved[it.questGameId] = it } }
        override fun updateQuestPlayGame(questPlayGame: QuestPlayGame) { saved[questPlayGame.questGameId] = questPlayGame }
        override fun removeQuestPlayGame(id: Int) {}
        override fun removeQuestPlayGameByQuestGameId(id: Int) { saved.remove(id) }
    }

    /**
     * Trampoline runs each scheduled task on the calling thread, so work sent to computation, io
     * or the main thread runs in line with the test.
     */
    @Before
    fun schedulers() {
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    /**
     * Puts the default schedulers back so that the overrides do not leak into other tests.
     */
    @After
    fun reset() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * Wraps a coordinate as a successful location fix from the gps provider.
     */
    private fun at(latLng: LatLng) = LocationState.Success(Location("gps").apply { latitude = latLng.latitude; longitude = latLng.longitude })

    // Runs the background work and the main-thread posts until the condition holds
    private fun waitFor(condition: () -> Boolean) {
        // Gives up after 200 rounds with a 10 ms sleep in each, which is about two seconds plus
        // the looper work.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not reached")
    }

    @Test
    fun questManagerWaitsForTheStartThenLeadsToTheGameAndShowsItsAreaInRange() {
        val start = LatLng(50.0, 16.0)
        val gamePoint = LatLng(50.01, 16.0)
        // The game's area is a 300 m circle around its own point, and the game itself has a 20 m
        // radius.
        val game = QuestGame(10, questId = 1, position = gamePoint, radius = 20, area = AreaType.SHOW_IN_RANGE(gamePoint, 300), tasks = emptyList())
        val quest = Quest(1, name = "Twierdza", position = start, games = listOf(game))
        val states = mutableListOf<QuestState>()
        val areas = mutableListOf<Boolean>()
        val listener = object : QuestListener {
            override fun onQuestProgressChanged(index: Int, gamesCount: Int) {}
            override fun onMapPlacesChanged(quest: Quest, gameList: List<QuestGame>, game: QuestGame, displayMarker: Boolean) {}
            override fun onHelpTypeChanged(helpType: HelpType) {}
            override fun onDistanceChanged(distance: Int) {}
            override fun onAreaChanged(show: Boolean, center: LatLng?, radius: Int) { areas += show }
            override fun onQuestStateChanged(questState: QuestState) { states += questState }
            override fun onQuestStarted() {}
        }
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle() = registry
        }
        val playGames = PlayGames()
        val manager = QuestManager(quest, QuestPlay(5, 1), listener, object : PlayRepository {
            override fun observeQuestChanges() = TODO()
            override fun findQuestPlayByQuestId(id: Int) = TODO()
            override fun findOrCreateQuestPlay(quest: Quest) = TODO()
            override fun saveQuestPlay(questPlay: QuestPlay) = TODO()
            override fun updateQuestPlay(questPlay: QuestPlay) {}
            override fun removeQuestPlay(id: Int) {}
            override fun removeQuestPlayByQuestId(id: Int) {}
        }, playGames, owner.registry)
        val location = BehaviorSubject.create<LocationState>()
        // RestoreState.BEGINNING starts the quest from its first step, and the settings give a
        // marker resource of 0.
        manager.start(object : AbstractQuestSettings() { override val startMarkerRes = 0 }, location, RestoreState.BEGINNING)
        // The manager was handed this registry as its lifecycle; it is moved to resumed before the
        // first state is checked.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        assertEquals(QuestState.WAITING_FOR_START, states.last())

        // 1.1 km from the start nothing happens; at the start the quest starts
        location.onNext(at(gamePoint))
        // At the game point, 0.01 degrees of latitude from the start, the state does not change.
        assertEquals(QuestState.WAITING_FOR_START, states.last())
        location.onNext(at(start))
        assertEquals(QuestState.ARRIVED_AT_START, states.last())

        // Moving on saves a fresh play for the game and waits for it
        manager.next()
        // The state after next() is waited for by idling the main looper again and again, not
        // asserted at once.
        waitFor { states.last() is QuestState.WAITING_FOR_GAME }
        // The saved play game takes its play id, 5, from the QuestPlay passed to the manager.
        assertEquals(5, playGames.saved.getValue(10).questPlayId)

        // 150 m from the game point: inside its 300 m area, not yet at the game
        location.onNext(at(LatLng(50.0087, 16.0)))
        assertTrue(states.last() is QuestState.WAITING_FOR_GAME)
        // The last area callback reported the area as shown.
        assertEquals(true, areas.last())
        // At the game point it is ready to play; outside the area the area is hidden
        location.onNext(at(gamePoint))
        assertTrue(states.last() is QuestState.READY_TO_PLAY)
        location.onNext(at(start))
        // At the start, about 1.1 km from the game point, the 300 m area is reported hidden.
        assertEquals(false, areas.last())
        // A closed game stops following the location
        manager.dispose()
        // After dispose the location subject has no subscribers left.
        assertFalse(location.hasObservers())
    }

    @Test
    fun solvedTasksScoreAndFailedOnesDoNot() {
        // Two tasks worth 5 and 3 points; only the first is solved, so the expected score is 5 and
        // the solved count is 1.
        val tasks = listOf(QuestTask(1, score = 5), QuestTask(2, score = 3))
        val game = QuestGame(10, tasks = tasks, questPlayGame = QuestPlayGame(questGameId = 10))
        val playGames = PlayGames()
        // The game already holds a play game for id 10, which the manager updates and stores.
        val manager = BaseGameManger(game, playGames)
        val finished = manager.observeOnGameFinished().test()

        // The current task's result is set before the first move; the second move, with FAIL,
        // passes the last task and finishes the game.
        manager.setCurrentTaskResult(TaskResult.SUCCESS)
        manager.moveToNextTask(TaskResult.SUCCESS)
        manager.moveToNextTask(TaskResult.FAIL)

        // Waits until the finish Observable has emitted one play game.
        finished.awaitCount(1)
        val played = finished.values().single()
        assertEquals(listOf(true, false), tasks.map { it.solved })
        assertEquals(5, played.scoreTasks)
        assertEquals(1, played.tasksSolved)
        // The emitted play game is the same one stored under questGameId 10.
        assertEquals(played, playGames.saved[10])
    }
}
