/*
 * Plays the map screens as a user would, from the launcher, and checks what each map shows through
 * its markers. The map and its markers are read by reflection: `mapView` is looked up again on
 * every access from the current screen, `map` is the private `map` field of that view, and
 * `markers()` copies the private `markers` list of that map. A marker is tapped by turning its
 * position into a screen point through the map's projection and sending a touch down and up to the
 * map view. Each test builds its own lazy `Launcher` after the network rule has run.
 */
package pl.norririo.treespot.powiatKlodzki

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Marker
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.treespot.appGuide.map.CumulativeMapFragment
import pl.norririo.treespot.appGuide.place.detail.PlaceDetailFragment
import pl.norririo.treespot.application_settings.map_area.MapAreaActivity

/**
 * The maps' jobs from the launcher activity: the markers of home's map, of a place's, an event's and the
 * favourites' map, and the offline map area. The stand-in map draws no map, so the user's eye is the map's
 * markers read from it, and a marker is tapped where it stands on the screen.
 */
@RunWith(AppStartTest.HostRunner::class)
@Config(application = App::class, qualifiers = "w411dp-h820dp")
class MapJobsTest {

    /**
     * JUnit applies this rule around each test, so whatever it prepares is in place before the
     * lazy `user` is first read inside a test body.
     */
    @get:Rule
    val network = StandInNetwork()

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh launcher with location
     * allowed.
     */
    private val user by lazy { Launcher(runStartService = true).apply { allowLocation() } }

    @Test
    fun theHomeMapZoomedInShowsPlacesWithTheirCategoryMarkersAndATapOpensOneAndBackReturnsThere() {
        user.tap("Mapa")
        // `runUntil` waits for a non-null value, and `takeIf` turns an empty list into null, so
        // this waits until at least one marker is drawn.
        var shown = user.runUntil { markers().takeIf { it.isNotEmpty() } }
        // A group marker zooms in on its places.
        while (shown.all { it.title == null }) {
            // Tapping the first group marker zooms in, and the next wait needs a list that differs
            // from the last one, so an unchanged map is not read as the zoomed-in one.
            tap(shown.first())
            shown = user.runUntil { markers().takeIf { it.isNotEmpty() && it != shown } }
        }
        val place = shown.first { it.title != null }
        assertNotNull(categoryIcon(place))
        tap(place)
        // The camera is read after the marker tap, because this is the position that Back must
        // restore.
        val camera = map.cameraPosition
        user.tap(place.title)
        user.runUntil { user.screen as? PlaceDetailFragment }
        user.waitFor(place.title)
        // Back returns to the map where the user left it.
        user.back()
        user.runUntil { user.screen as? CumulativeMapFragment }
        val again = user.runUntil { markers().takeIf { it.isNotEmpty() } }
        // This is compared only after the markers are back, so the camera has settled.
        assertEquals(camera, map.cameraPosition)
        // Sets ignore marker order and duplicate titles.
        assertEquals(shown.map { it.title }.toSet(), again.map { it.title }.toSet())
    }

    @Test
    fun aPlacesAnEventsAndTheFavouritesMapsShowTheirMarkers() {
        user.tap("Bazylika w Wambierzycach")
        user.waitFor("+48 74 871 91 79")
        // The favourite button is clicked by its id, and the second of run time gives the change
        // time to take effect before the map opens.
        user.app.findViewById<View>(R.id.place_favourites_button).performClick()
        user.runFor(seconds = 1)
        user.tap("Mapa")
        assertEquals(listOf("Bazylika w Wambierzycach"), titlesOnTheMap())
        // The first Back leaves the place's map and the second leaves the place's detail.
        user.back()
        user.back()
        user.tap("Ulubione")
        user.waitFor("Bazylika w Wambierzycach")
        // The map icon is null or hidden until the favourites list is laid out.
        user.runUntil { user.app.findViewById<View>(R.id.map_icon)?.takeIf { it.isShown } }.performClick()
        assertEquals(listOf("Bazylika w Wambierzycach"), titlesOnTheMap())
        user.back()
        user.back()
        user.tap("Jarmark Bożonarodzeniowy")
        user.tap("Mapa")
        assertEquals(listOf("Jarmark Bożonarodzeniowy"), titlesOnTheMap())
    }

    @Test
    fun theFavouritesMapOpensWhileOnlyATripIsAFavourite() {
        // What would stop the app on a phone, here only printed
        val crashes = mutableListOf<Throwable>()
        // The old handler is kept for the restore below, and in the meantime every uncaught
        // throwable on any thread goes into `crashes`.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        user.tap("Spacer po Kłodzku")
        user.runUntil { user.app.findViewById<View>(R.id.trip_favourites_view)?.takeIf { it.isShown } }.performClick()
        user.runFor(seconds = 1)
        user.back()
        user.tap("Ulubione")
        user.runUntil { user.app.findViewById<View>(R.id.map_icon)?.takeIf { it.isShown } }.performClick()
        user.runUntil { user.screen as? CumulativeMapFragment }
        user.runFor(seconds = 2)
        // The handler is restored before the asserts, so a failing assert does not leave it
        // replaced.
        Thread.setDefaultUncaughtExceptionHandler(handler)
        assertEquals(emptyList<Throwable>(), crashes)
        // A trip on its own gives the favourites map no markers.
        assertEquals(emptyList<Marker>(), markers())
    }

    @Test
    fun theMapAreaShownAtOnceIsDownloadedAfterAFailedDownloadAndItsSizeShowsInTheSettings() {
        user.openTab(R.id.feature_settings)
        val card = user.runUntil { user.app.findViewById<View>(R.id.offline_maps) }
        val size = card.findViewById<TextView>(R.id.files_size)
        user.runUntil { size.text.takeIf { size.isShown } }
        // The tile servers are out of reach while the proxy points at a closed port: no tile is kept.
        val proxyPort = System.setProperty("http.proxyPort", "1")
        downloadTheAreaShown()
        System.setProperty("http.proxyPort", proxyPort)
        // This walks the whole tree under the MAP file provider's path and counts only plain
        // files, so zero means no tile was kept.
        assertEquals(0, File(TreespotApplication.fileSettings.getFileProvider(FileType.MAP).path).walk().count { it.isFile })
        downloadTheAreaShown()
        // The wait is up to ten seconds for the size to change from "0 MB".
        user.runUntil(seconds = 10) { size.text.takeIf { it != "0 MB" } }
    }

    private fun downloadTheAreaShown() {
        user.tap("Wybierz obszar")
        // Robolectric only records the started intent, so the test builds `MapAreaActivity` from
        // it itself.
        val area = Robolectric.buildActivity(MapAreaActivity::class.java, user.runUntil { shadowOf(user.app).nextStartedActivity }).setup().get()
        // The download is clicked only after the size estimate has filled in.
        user.runUntil { area.findViewById<TextView>(R.id.estimated_size).text.takeIf { it.isNotEmpty() } }
        area.findViewById<View>(R.id.download).performClick()
        // A service the app started before (the router's) runs first.
        while (user.runNextService().extras?.containsKey("offlineMapsBounds") != true) Unit
    }

    private fun titlesOnTheMap(): List<String> {
        user.runUntil { user.screen as? CumulativeMapFragment }
        val shown = user.runUntil { markers().takeIf { it.isNotEmpty() } }
        shown.forEach { assertNotNull(categoryIcon(it)) }
        return shown.map { it.title }
    }

    /**
     * This waits until the current screen's view holds a map view.
     */
    private val mapView: MapView get() = user.runUntil { user.screen?.view?.findViewById<MapView>(R.id.map_view) }

    private val map: GoogleMap get() = field(mapView, MapView::class.java, "map")

    /**
     * `toList` takes a snapshot, so later changes to the map's own list don't alter the result.
     */
    private fun markers(): List<Marker> = field<List<Marker>>(map, GoogleMap::class.java, "markers").toList()

    /** The bitmap of a marker's icon: a category's marker, where the default marker has none. */
    private fun categoryIcon(marker: Marker): Any? = field<Any>(marker, Marker::class.java, "icon").let { field<Any?>(it, it.javaClass, "bitmap") }

    /**
     * `getDeclaredField` searches only the given class and not its superclasses, which is why the
     * declaring class is passed in.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> field(of: Any, type: Class<*>, name: String): T = type.getDeclaredField(name).apply { isAccessible = true }.get(of) as T

    private fun tap(marker: Marker) {
        // Down and up are sent at the same point with the same time, which makes a zero-length
        // tap, and the one second afterwards lets the map react.
        val at = map.projection.toScreenLocation(marker.position)
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, it, at.x.toFloat(), at.y.toFloat(), 0))
        }
        user.runFor(seconds = 1)
    }
}
