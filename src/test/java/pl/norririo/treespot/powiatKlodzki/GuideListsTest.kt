/*
 * Runs the guide's list screens as a user would, starting from the launcher through Launcher, with
 * the splash's background service run and location allowed. Each test reaches a list from the home
 * or the places tab, applies a choice in the filter sheet ("filtruj", then "Zastosuj") or types in
 * the search, and then polls with runUntil until the shown rows match, because lists load in the
 * background. A condition is turned into a value with takeIf { it }, so false counts as "nothing
 * yet" and the wait goes on.
 */
package pl.norririo.treespot.powiatKlodzki

import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.treespot.appGuide.event.list.view.EventListFragment
import pl.norririo.treespot.appGuide.trip.list.view.TripListFragment
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbarWithFilter

/** The guide's full lists from the launcher: the event list from the home, the trip list filtered by category, and the place list sorted by distance and searched. */
@RunWith(AppStartTest.HostRunner::class)
@Config(application = App::class, qualifiers = "w411dp-h820dp")
class GuideListsTest {

    /**
     * before() sets the HTTP proxy from app.baseUrl ahead of each test method, and after() clears
     * it.
     */
    @get:Rule
    val network = StandInNetwork()

    /**
     * Lazy, so the app starts only when a test first uses user, which is after the rule has set
     * the proxy.
     */
    private val user by lazy { Launcher(runStartService = true).apply { allowLocation() } }

    @Test
    fun theEventListOpensFromTheHomeFiltersAndOpensAnEvent() {
        // Waits until the upcoming events section and its see-more button exist, then opens the
        // full list.
        user.runUntil { user.app.findViewById<View>(R.id.home_upcoming_events)?.findViewById<View>(R.id.recommended_list_see_more_button) }.performClick()
        user.runUntil { user.screen as? EventListFragment }
        user.tap("filtruj")
        user.tap("Festiwale")
        user.tap("Zastosuj")
        // Passes only once the event list is the current screen, the festival is shown and the
        // fair is filtered out.
        user.runUntil { (user.screen is EventListFragment && user.shows("Festiwal Chopinowski") && !user.shows("Jarmark Bożonarodzeniowy")).takeIf { it } }
        user.waitFor("18:00")
        user.tap("Festiwal Chopinowski")
        user.waitFor("Recitale fortepianowe w Dusznikach-Zdroju.")
    }

    @Test
    fun theTripFilterPicksWalkingTripsThenCyclingTripsUpToTheLongest() {
        user.runUntil { user.app.findViewById<View>(R.id.home_recommended_trips)?.findViewById<View>(R.id.recommended_list_see_more_button) }.performClick()
        user.runUntil { user.screen as? TripListFragment }
        user.tap("filtruj")
        user.tap("Piesze")
        user.tap("Zastosuj")
        // Only walking trips show: the walk is listed and the cycling trip is not.
        user.runUntil { (user.screen is TripListFragment && user.shows("Spacer po Kłodzku") && !user.shows("Rowerem przez uzdrowiska")).takeIf { it } }
        user.tap("filtruj")
        // Tapping Piesze again unticks it, so only Rowerowe stays chosen.
        user.tap("Piesze")
        user.tap("Rowerowe")
        user.tap("Zastosuj")
        user.runUntil { (user.screen is TripListFragment && user.shows("Rowerem przez uzdrowiska") && !user.shows("Spacer po Kłodzku")).takeIf { it } }
    }

    @Test
    fun sortingByDistanceFromThePlaceFilterPutsTheNearestPlaceFirst() {
        // A GPS fix timestamped now is given to the location manager before the places tab opens.
        shadowOf(user.app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 50.448
            longitude = 16.253
            time = System.currentTimeMillis()
        })
        user.openTab(R.id.places_feature)
        user.tap("filtruj")
        // The last category is laid out within the screen's width.
        val parks = user.waitFor("Parki zdrojowe")
        // Waits until the chip has a width and its left edge plus its width is no more than the
        // window's width, so it lies fully on screen.
        user.runUntil { (parks.width > 0 && IntArray(2).also(parks::getLocationOnScreen)[0] + parks.width <= user.app.window.decorView.width).takeIf { it } }
        user.tap("Według odległości od Ciebie")
        user.tap("Zastosuj")
        // Checks the first row's name only, since sorting by distance should put the nearest place
        // there.
        user.runUntil {
            user.app.findViewById<RecyclerView>(R.id.place_list_recycler_view)?.findViewHolderForAdapterPosition(0)
                ?.itemView?.findViewById<TextView>(R.id.item_name)?.text?.takeIf { it == "Kaplica Czaszek w Czermnej" }
        }
    }

    @Test
    fun thePlaceSearchFindsANameTypedWithoutPolishLetters() {
        user.openTab(R.id.places_feature)
        val search = user.runUntil { user.app.findViewById<CollapsingListToolbarWithFilter>(R.id.list_toolbar)?.getMenu()?.findItem(R.id.menu_search) }
        search.expandActionView()
        (search.actionView as SearchView).setQuery("snieznik", false)
        user.runUntil { (user.shows("Śnieżnik") && !user.shows("Kaplica Czaszek w Czermnej")).takeIf { it } }
    }
}
