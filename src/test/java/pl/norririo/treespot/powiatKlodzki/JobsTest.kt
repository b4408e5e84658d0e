/*
 * Runs the app's main jobs end to end from the launcher activity, tapping and reading the screens
 * through Launcher: a place kept in the favourites, the place filter, trip, event and article
 * details, sign-up and the ranking, starting a quest, and the Czech language. Each test waits on
 * shown text or screens, because data loads in the background. Server calls go through the proxy
 * that the StandInNetwork rule sets before each test method.
 */
package pl.norririo.treespot.powiatKlodzki

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.treespot.appGuide.article.detail.ArticleDetailFragment
import pl.norririo.treespot.appGuide.trip.detail.TripDetailFeatureFragment
import pl.norririo.treespot.appQuest.game.QuestGameActivity

/**
 * The app's jobs, each run from the launcher activity through the screens a user taps, on the bundled
 * data, with the service the splash starts run as on a phone; the server calls go to the stand-in server
 * (CI starts it and sets app.baseUrl). Each test is a new start of the app (AppStartTest.HostRunner).
 */
@RunWith(AppStartTest.HostRunner::class)
@Config(application = App::class, qualifiers = "w411dp-h820dp")
class JobsTest {

    @get:Rule
    val network = StandInNetwork()

    /**
     * Lazy, so the app starts on first use inside the test, after the rule has set the proxy.
     */
    private val user by lazy { Launcher(runStartService = true).apply { allowLocation() } }

    @Test
    fun aPlaceFromHomeShowsItsDetailAndIsKeptInTheFavourites() {
        user.tap("Bazylika w Wambierzycach")
        // The phone number shows once the place's detail has loaded.
        user.waitFor("+48 74 871 91 79")
        user.app.findViewById<View>(R.id.place_favourites_button).performClick()
        // Gives the favourite time to be saved before going back.
        user.runFor(seconds = 1)
        user.back()
        user.tap("Ulubione")
        user.waitFor("Bazylika w Wambierzycach")
        // Only the place marked above is in the favourites.
        assertFalse(user.shows("Błędne Skały"))
    }

    @Test
    fun thePlaceFilterShowsOnlyTheChosenCategory() {
        user.openTab(R.id.places_feature)
        user.tap("filtruj")
        user.tap("Kościoły i kaplice")
        user.tap("Zastosuj")
        user.waitFor("Kaplica Czaszek w Czermnej")
        assertFalse(user.shows("Twierdza Kłodzko"))
    }

    @Test
    fun aTripAndAnEventFromHomeShowTheirDetails() {
        user.tap("Spacer po Kłodzku")
        user.runUntil { user.screen as? TripDetailFeatureFragment }
        // Waits for the distance field to be filled, because it starts empty.
        val distance = user.runUntil { user.app.findViewById<TextView>(R.id.trip_info_distance_value)?.text?.takeIf { it.isNotEmpty() } }
        // The formatted value may hold a no-break space, which is turned into a plain space before
        // comparing with "3,2 km".
        assertEquals("3,2 km", distance.toString().replace('\u00a0', ' '))
        user.back()
        user.tap("Jarmark Bożonarodzeniowy")
        user.waitFor("Świąteczne stoiska na kłodzkim rynku.")
    }

    @Test
    fun theRegionsArticlesOpenFromTheHomeShortcut() {
        user.tap("O regionie")
        user.tap("Historia Ziemi Kłodzkiej")
        user.runUntil { user.screen as? ArticleDetailFragment }
        user.waitFor("Historia Ziemi Kłodzkiej")
    }

    @Test
    fun aNewPlayerSignsUpAndStandsInTheRanking() {
        user.signUp()
        user.tap("Ranking")
        user.waitFor("Ty")
    }

    @Test
    fun aQuestStartsFromItsDetail() {
        user.openTab(R.id.feature_quest_home)
        user.tap("Tajemnice Twierdzy Kłodzko")
        user.tap("Rozpocznij")
        // The game opens as a new activity, so its intent is read from the activities started by
        // the app and awaited until it is there.
        val game = user.runUntil { shadowOf(user.app).nextStartedActivity }
        assertEquals(QuestGameActivity::class.java.name, game.component!!.className)
    }

    @Test
    fun czechFromTheSettingsShowsThePlacesInCzech() {
        user.openTab(R.id.feature_settings)
        user.runFor(seconds = 1)
        // Switches the app to Czech; the wait after it lets the change take effect before the
        // places tab opens.
        user.app.findViewById<View>(R.id.language_cs).performClick()
        user.runFor(seconds = 1)
        user.openTab(R.id.places_feature)
        user.waitFor("Pevnost Kladsko")
        assertFalse(user.shows("Twierdza Kłodzko"))
    }
}
