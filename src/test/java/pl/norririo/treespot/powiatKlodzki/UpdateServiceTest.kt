/*
 * Tests the app's background task service started from the launcher. Notifications are read from
 * the shadow NotificationManager, and their actions are picked by title, waiting until one
 * appears. Service runs are observed through
 * `TaskEmitter.BackgroundTaskEmitter.observeServiceState`. The tests check that a retry runs the
 * database update first, that a cancel leaves the settings offering the update, and that the
 * start's update stores the about page's image and the same route colours the server gives.
 */
package pl.norririo.treespot.powiatKlodzki

import android.app.NotificationManager
import android.webkit.WebView
import java.io.File
import java.net.URI
import java.net.URL
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.framework.core.taskSystem.TaskEmitter
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.treespot_database.colorParams.ColorParamMemory

/**
 * The background service, from the launcher against the stand-in server (CI starts it and sets app.baseUrl):
 * what the start's update brings, and the notification's retry and cancel actions. The network is down
 * while the proxy that StandInNetwork sets points at a closed port.
 */
@RunWith(AppStartTest.HostRunner::class)
@Config(application = App::class, qualifiers = "w411dp-h820dp")
class UpdateServiceTest {

    @get:Rule
    val network = StandInNetwork()

    private fun Launcher.notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * `orEmpty()` covers notifications with no actions, and the wait lasts until some notification
     * offers an action with this title.
     */
    private fun Launcher.notificationAction(title: String) =
        runUntil { notifications().flatMap { it.actions.orEmpty().toList() }.firstOrNull { it.title == title } }

    @Test
    fun aRetryAfterAFailedUpdateRunsTheFailedTaskFirst() {
        // With the proxy at port 1 the start's update fails, and a retry action appears, so the
        // port is restored before that action is sent.
        val proxyPort = System.setProperty("http.proxyPort", "1")
        val user = Launcher(runStartService = true)
        val retry = user.notificationAction("Spróbuj ponownie")
        System.setProperty("http.proxyPort", proxyPort)
        // `test()` records every WORKING state, and subscribing before the retry makes the first
        // recorded run the retried one.
        val runs = TaskEmitter.BackgroundTaskEmitter.observeServiceState.ofType(TaskServiceState.WORKING::class.java).test()
        retry.actionIntent.send()
        user.runNextService()
        assertEquals(TreespotTaskConstants.UPDATE_DATABASE_TASK.key, runs.values().first().tasks.first().key)
        user.openTab(R.id.places_feature)
        user.waitFor("Kościół Wniebowzięcia NMP")
    }

    @Test
    fun aCancelDuringAnUpdateLeavesTheSettingsOnTheDatabaseState() {
        val user = Launcher(runStartService = false)
        user.openTab(R.id.feature_settings)
        // The run's second task is slow to start, as on a phone, while the first one's Anuluj is shown.
        TaskEmitter.BackgroundTaskEmitter.observeServiceState.ofType(TaskServiceState.WORKING::class.java).skip(1).take(1).subscribe { Thread.sleep(5000) }
        user.runNextService { user.notificationAction("Anuluj").actionIntent.send() }
        user.waitFor("Dostępna jest aktualizacja bazy danych")
        // The cancel leaves no notification behind.
        assertTrue(user.notifications().isEmpty())
    }

    /**
     * Each entry maps to a pair of its param_id and its first value, kept in order, so the
     * comparison below also checks the order.
     */
    private fun JSONArray.colours() = (0 until length()).map { getJSONObject(it).run { getInt("param_id") to getJSONArray("values").getInt(0) } }

    @Test
    fun theStartsUpdateBringsTheAboutPagesImageAndTheRouteColours() {
        val user = Launcher(runStartService = true)
        val image = File(user.app.filesDir, "upload/files/app-info.png")
        assertTrue(image.exists())
        user.openTab(R.id.feature_settings)
        user.tap("O aplikacji")
        val page = user.runUntil { user.app.findViewById<WebView>(R.id.app_web_view)?.let { shadowOf(it).lastLoadDataWithBaseURL } }
        // This takes the first src attribute in the loaded HTML, and the `!!` fails the test if
        // there is none.
        val src = Regex("src=\"([^\"]+)\"").find(page.data)!!.groupValues[1]
        // The src is resolved against the page's base URL, and the result must be the path of the
        // stored image.
        assertEquals(image.toURI().path, URI(page.baseUrl).resolve(src).path)
        // The default "[]" makes missing colours an empty list.
        val stored = user.app.getSharedPreferences(ColorParamMemory.COLOR_MEMORY_NAME, 0).getString(ColorParamMemory.LIST_KEY, "[]")
        // The expected colours are fetched straight from the app.baseUrl server.
        assertEquals(JSONArray(URL(System.getProperty("app.baseUrl") + "update/colors").readText()).colours(), JSONArray(stored).colours())
    }
}
