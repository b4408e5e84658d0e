package pl.norririo.treespot.powiatKlodzki

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import pl.norririo.treespot.powiatKlodzki.service.BackgroundTaskService

/**
 * The settings screen's update, against the stand-in server (CI starts it and sets app.baseUrl): its
 * overlay adds a place to the guide database and a quest to the quest database. The app starts from
 * its launcher activity with the databases built from the assets; the service the splash asks for is
 * left unstarted (as if offline then), so the update that reaches the server is the one the settings
 * screen starts; the tab is opened after it, as a list shows what its database held when it opened.
 * Robolectric plays the host and runs that service.
 */
@RunWith(AppStartTest.HostRunner::class)
@Config(application = App::class, qualifiers = "w411dp-h820dp")
abstract class DataUpdateTest(private val tab: Int, private val newRow: String) {

    /**
     * Sets the proxy before each test and clears it after.
     */
    @get:Rule
    val network = StandInNetwork()

    @Test
    fun theSettingsUpdateBringsTheServersNewRows() {
        // The splash's service is left unstarted. The Launcher still takes its start off the
        // queue, so the next start is the settings screen's.
        val user = Launcher(runStartService = false)
        user.openTab(R.id.feature_settings)
        // Returns only after the service stops itself, so the update is complete before the tab
        // opens.
        val update = user.runNextService()
        assertEquals(BackgroundTaskService::class.java.name, update.component!!.className)
        // Opened only now, as a list shows what its database held when it opened.
        user.openTab(tab)
        user.waitFor(newRow)
    }
}

/** The guide database: the place list shows the server's new place. */
class GuideDatabaseUpdateTest : DataUpdateTest(R.id.places_feature, "Kościół Wniebowzięcia NMP")

/** The quest database: the quest tab shows the server's new quest. */
class QuestDatabaseUpdateTest : DataUpdateTest(R.id.feature_quest_home, "Zagadki Bystrzycy Kłodzkiej")
