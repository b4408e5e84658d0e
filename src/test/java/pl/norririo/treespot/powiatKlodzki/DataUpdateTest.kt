package pl.norririo.treespot.powiatKlodzki

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.treespot.powiatKlodzki.newIntro.AppActivity
import pl.norririo.treespot.powiatKlodzki.service.BackgroundTaskService
import pl.norririo.treespot.powiatKlodzki.splash.SplashActivity

/**
 * The settings screen's update, against the stand-in server (CI starts it and sets app.baseUrl): its
 * overlay adds a place to the guide database and a quest to the quest database. The app starts from
 * its launcher activity with the databases built from the assets; the service the splash asks for is
 * left unstarted (as if offline then), so the update that reaches the server is the one the settings
 * screen starts; the tab is opened after it, as a list shows what its database held when it opened.
 * Robolectric plays the host and starts that service; the host's network goes through the
 * stand-in server as its proxy, which answers the network check the service makes before it downloads.
 */
@RunWith(AppStartTest.HostRunner::class)
@Config(application = App::class, qualifiers = "w411dp-h820dp")
abstract class DataUpdateTest(private val tab: Int, private val newRow: String) {

    @Before
    fun networkThroughTheServer() {
        val server = java.net.URI(System.getProperty("app.baseUrl") ?: "http://127.0.0.1:8080/")
        System.setProperty("http.proxyHost", server.host)
        System.setProperty("http.proxyPort", server.port.toString())
    }

    @After
    fun networkAsBefore() {
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
    }

    @Test
    fun theSettingsUpdateBringsTheServersNewRows() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = runUntil { shadowOf(splash).nextStartedActivity }
        val app = Robolectric.buildActivity(AppActivity::class.java, next).setup().get()
        val host = shadowOf(RuntimeEnvironment.getApplication())
        while (host.nextStartedService != null) Unit
        val bottomNav = app.findViewById<BottomNavigationView>(R.id.bottom_nav)

        bottomNav.selectedItemId = R.id.feature_settings
        val update = runUntil { host.nextStartedService }
        assertEquals(BackgroundTaskService::class.java.name, update.component!!.className)
        runService(update)

        bottomNav.selectedItemId = tab
        runUntil { showsText(app.window.decorView, newRow).takeIf { it } }
    }

    /** Starts the service as Android would, and runs until it has stopped itself. */
    private fun runService(intent: Intent) {
        val controller = Robolectric.buildService(BackgroundTaskService::class.java, intent).create().startCommand(0, 1)
        runUntil { shadowOf(controller.get()).isStoppedBySelf.takeIf { it } }
        controller.destroy()
    }

    /** Whether a shown view holds [text]; lists are scrolled through, so rows below the screen count. */
    private fun showsText(view: View, text: String): Boolean {
        if (!view.isShown) return false
        if (view is TextView && view.text.toString() == text) return true
        if (view is RecyclerView) {
            for (position in 0 until (view.adapter?.itemCount ?: 0)) {
                view.scrollToPosition(position)
                shadowOf(Looper.getMainLooper()).idle()
                if ((0 until view.childCount).any { showsText(view.getChildAt(it), text) }) return true
            }
            return false
        }
        return view is ViewGroup && (0 until view.childCount).any { showsText(view.getChildAt(it), text) }
    }

    private fun <T> runUntil(seconds: Int = 60, value: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(50)
        }
        return value() ?: throw AssertionError("nothing after $seconds s")
    }
}

/** The guide database: the place list shows the server's new place. */
class GuideDatabaseUpdateTest : DataUpdateTest(R.id.places_feature, "Kościół Wniebowzięcia NMP")

/** The quest database: the quest tab shows the server's new quest. */
class QuestDatabaseUpdateTest : DataUpdateTest(R.id.feature_quest_home, "Zagadki Bystrzycy Kłodzkiej")
