/*
 * Tests two rules the guide screens rely on. The first is how ClickedSegmentsFinder matches a map
 * tap to a route segment, with a tolerance that depends on zoom and with hidden segments left out.
 * The second is how the store cleaners, found through Koin, clear only the list view model of the
 * screen being left when Back is pressed. The stores are registered in Koin before the activity is
 * built, and Koin is stopped after each test.
 */
package pl.norririo.guide

import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.model.LatLng
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.place.viewModelStore.PlaceStoreCleaner
import pl.norririo.treespot.appGuide.place.viewModelStore.PlaceViewModelStore
import pl.norririo.treespot.appGuide.trip.viewModelStore.TripStoreCleaner
import pl.norririo.treespot.appGuide.trip.viewModelStore.TripViewModelStore
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.ClickedSegmentsFinder
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

/** Rules the guide's map and list screens rest on. */
@RunWith(RobolectricTestRunner::class)
class GuideScreensTest {

    /**
     * A horizontal segment along one latitude from longitude 16.0 to 16.1, with two points and a
     * matching bounding box.
     */
    private fun segment(id: Int, lat: Double, hidden: Boolean = false) =
        RouteSegment(id = id, northEast = LatLng(lat, 16.1), southWest = LatLng(lat, 16.0)).apply {
            setPoints(listOf(RoutePoint(lat, 16.0, id = 1), RoutePoint(lat, 16.1, id = 2)))
            this.hidden = hidden
        }

    @Test
    fun tappedTripIsFoundWithinAZoomDependentToleranceAndHiddenTripsAreSkipped() {
        val segments = listOf(segment(1, 50.0), segment(2, 50.05, hidden = true))

        // A tap 0.0005 degrees north of segment 1 at zoom 14 hits it and is snapped onto the line
        // at 50.0, 16.05.
        val (ids, snapped) = ClickedSegmentsFinder.findClickedSegment(LatLng(50.0005, 16.05), segments, 14f)
        assertEquals(setOf(1), ids.toSet())
        assertEquals(50.0, snapped.latitude, 1e-9)
        assertEquals(16.05, snapped.longitude, 1e-9)

        // 0.005 degrees off the line: a miss close up, a hit from far out
        val tap = LatLng(50.005, 16.05)
        val (closeUp, unchanged) = ClickedSegmentsFinder.findClickedSegment(tap, segments, 14f)
        assertTrue(closeUp.isEmpty())
        // On a miss, the tap position comes back unchanged.
        assertEquals(tap, unchanged)
        // At zoom 10 the same tap hits, so the tolerance grows as the zoom goes down.
        assertEquals(setOf(1), ClickedSegmentsFinder.findClickedSegment(tap, segments, 10f).first.toSet())

        // right on the hidden trip
        assertTrue(ClickedSegmentsFinder.findClickedSegment(LatLng(50.05, 16.05), segments, 10f).first.isEmpty())
    }

    // Back from a guide list drops that list's shared view models and keeps the others.
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> error("not called") } as T

    /**
     * stopKoin after each test lets the next startKoin run, because Koin refuses to start while it
     * is already started.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun backFromAListOrFavouritesClearsOnlyThatScreensStore() {
        val places = PlaceViewModelStore(unused(), unused())
        val trips = TripViewModelStore(unused(), unused())
        // Both stores are registered as singles, and the cleaners use these same instances.
        startKoin { modules(module { single { places }; single { trips } }) }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        val placeList = places.getListViewModel("NORMAL_PLACE_LIST")
        val favouritePlaces = places.getListViewModel("FAVOURITE_PLACE_LIST")
        val tripList = trips.getListViewModel("NORMAL_TRIP_LIST")
        val favouriteTrips = trips.getListViewModel("FAVOURITES_TRIP_LIST")

        // Back from the place list screen clears only the normal place list.
        PlaceStoreCleaner(activity).onBackClicked(R.id.navPlaceListFragment)
        // Back from the home screen leaves the trip lists alone.
        TripStoreCleaner(activity).onBackClicked(R.id.homeFragment)
        // After a clear, the store hands out a new view model for that key.
        assertNotSame(placeList, places.getListViewModel("NORMAL_PLACE_LIST"))
        assertSame(favouritePlaces, places.getListViewModel("FAVOURITE_PLACE_LIST"))
        assertSame(tripList, trips.getListViewModel("NORMAL_TRIP_LIST"))

        // Back from favourites clears the favourite trip list and keeps the normal one.
        TripStoreCleaner(activity).onBackClicked(R.id.favouritesFragment)
        assertNotSame(favouriteTrips, trips.getListViewModel("FAVOURITES_TRIP_LIST"))
        assertSame(tripList, trips.getListViewModel("NORMAL_TRIP_LIST"))
    }
}
