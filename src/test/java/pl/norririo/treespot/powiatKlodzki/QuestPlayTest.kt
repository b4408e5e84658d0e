package pl.norririo.treespot.powiatKlodzki

import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.children
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import pl.norririo.arscene.ChestArActivity
import pl.norririo.framework.questUserAccount.sendGame.SendQuestTaskConstants
import pl.norririo.framework.treespot_quest_framework.client.QuestWebViewClient
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest.user_profile.send_game.GamesPreferences
import pl.norririo.library.panorama_view.viewer.GameRenderer
import pl.norririo.library.panorama_view.viewer.PanoramaGLSurfaceView
import pl.norririo.treespot.appQuest.game.QuestGameActivity

/**
 * A signed-in player plays a whole quest from the launcher, as the phone's GPS places them at each point,
 * leaves it in the middle of a game and continues it; the play reaches the server's ranking, sent once.
 */
@RunWith(AppStartTest.HostRunner::class)
@Config(application = App::class, qualifiers = "w411dp-h820dp")
class QuestPlayTest {

    @get:Rule
    val network = StandInNetwork()

    private val user by lazy { Launcher(runStartService = true).apply { allowLocation() } }

    // The window on top: the game screen, or a dialog over it
    private val top = { WindowManagerGlobal.getInstance().run { getRootView(viewRootNames.last()) } }

    // The phone's GPS gives a fix at the point now and then, until [view] shows (the quest's dialog there)
    private fun locateAt(latitude: Double, longitude: Double, view: Int = R.id.left_button): View {
        // Counts runUntil polls; a fix is sent on the first poll and every tenth after.
        var waits = 0
        return user.runUntil {
            if (waits++ % 10 == 0) {
                // Moves the main looper's clock on 1 s before each fix.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                shadowOf(user.app.getSystemService(LocationManager::class.java)).simulateLocation(
                    Location(LocationManager.GPS_PROVIDER).also { it.latitude = latitude; it.longitude = longitude; it.time = System.currentTimeMillis(); it.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
            }
            top().findViewById<View>(view)?.takeIf { it.isShown }
        }
    }

    /**
     * The choice is tapped in the dialog on top.
     */
    private fun arriveAt(latitude: Double, longitude: Double, choice: String) = locateAt(latitude, longitude).also { user.tap(choice, top) }

    private fun openGame() = Robolectric.buildActivity(QuestGameActivity::class.java, user.runUntil { shadowOf(user.app).nextStartedActivity }).setup()

    // The task's page reports as its script does, through a quest:// link
    private fun answer(task: String, link: String = "quest://success"): WebView {
        user.waitFor(task, top)
        val page = user.runUntil { top().findViewById<WebView>(R.id.quest_task_web_view).takeIf { shadowOf(it).webViewClient is QuestWebViewClient } }
        // The client is called directly, as loading the link from the page would.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, link)
        return page
    }

    @Test
    fun aSignedInPlayerPlaysAQuestLeftMidGameAndItsPointsReachTheRankingOnce() {
        // The phone plays the game's sounds, 0.1 s each
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        user.signUp()
        user.tap("Skarby Gór Stołowych")
        user.tap("Rozpocznij")
        var game = openGame()
        // The phone is turned: the game screen is made again
        game.recreate()
        // Away from the start, the map's hint: "Tak" starts the quest here
        locateAt(50.47, 16.33, R.id.map_hint_button).performClick()
        user.tap("Tak", top)
        user.tap("Tak", top)
        arriveAt(50.485, 16.339, "Rozpocznij grę")
        answer("Zadanie 1 z 2")
        user.tap("Dalej", top)
        user.waitFor("Zadanie 2 z 2", top)
        // Left at task 2; after continuing, the game starts again from task 1.
        game.pause().stop().destroy()

        user.tap("Kontynuuj")
        game = openGame()
        user.tap("Rozpocznij", top)
        answer("Zadanie 1 z 2")
        user.tap("Dalej", top)
        answer("Zadanie 2 z 2")
        user.tap("Dalej", top)
        user.tap("OK", top)
        arriveAt(50.48, 16.287, "Rozpocznij grę")
        answer("Zadanie 1 z 3")
        user.tap("Dalej", top)
        answer("Zadanie 2 z 3")
        user.tap("Dalej", top)
        user.waitFor("Rozejrzyj się po panoramie i wskaż wejście do labiryntu.", top)
        // GL draws nothing here: the test draws the panorama's frames as its GL thread would, which places the target's cloud
        val panorama = user.runUntil { top().findViewById<ViewGroup>(R.id.panorama)?.takeIf { it.childCount == 4 } }
        val surface = panorama.children.filterIsInstance<PanoramaGLSurfaceView>().first()
        val renderer = PanoramaGLSurfaceView::class.java.getDeclaredField("mRenderer").apply { isAccessible = true }.get(surface) as GameRenderer
        // The renderer is driven directly with null GL arguments.
        renderer.onSurfaceCreated(null, null)
        renderer.onSurfaceChanged(null, surface.width, surface.height)
        // Each poll draws one frame until a cloud is shown with a height.
        val cloud = user.runUntil { renderer.onDrawFrame(null); (panorama.getChildAt(3) as ViewGroup).children.firstOrNull { it.isShown && it.height > 0 } }
        // A tap beside the cloud finds nothing; one on it finds the entrance
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { panorama.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0)) }
        cloud.performClick()
        user.tap("Dalej", top)
        user.tap("OK", top)
        arriveAt(50.448, 16.253, "Rozpocznij grę")
        answer("Zadanie 1 z 2")
        user.tap("Dalej", top)
        val page = answer("Zadanie 2 z 2", "quest://ar")
        // The AR scene is built from the intent the game activity started.
        val scene = Robolectric.buildActivity(ChestArActivity::class.java, user.runUntil { shadowOf(game.get()).nextStartedActivity }).setup()
        user.tap("Skrzynia", top)
        scene.destroy()
        // Answering the JavaScript callback completes the AR task on the page.
        user.runUntil { shadowOf(page).takeIf { it.lastEvaluatedJavascript == "Quest.onARResolved()" } }.lastEvaluatedJavascriptCallback.onReceiveValue("")
        user.tap("Dalej", top)
        user.tap("OK", top)
        user.tap("Podsumowanie", top)
        game.destroy()

        // 17/17: every point of the quest was earned.
        assertEquals("17/17", user.runUntil { user.screen?.view?.findViewById<TextView>(R.id.points)?.text?.toString()?.takeIf { it.isNotEmpty() } })
        // Runs started services in order until the sending task; if none is left first, first()
        // throws.
        generateSequence { user.runNextService() }.first { it.hasExtra(SendQuestTaskConstants.SEND_QUESTS_TASK.key) }
        // Sent games are removed from the saved list.
        user.runUntil { GamesPreferences().loadGamesToSend().isEmpty().takeIf { it } }
        user.back()
        user.back()
        user.tap("Ranking")
        // 17 in the ranking, not 34, shows the play was sent once.
        assertEquals("17", user.runUntil { user.screen?.view?.findViewById<View>(R.id.user_ranking)?.findViewById<TextView>(R.id.score)?.text?.toString()?.takeIf { it.isNotEmpty() } })
    }
}
