/*
 * Covers the map stack: location updates observed through a coroutine API that checks permissions,
 * a camera update that frames a list of points, marker clustering on a controlled map view, and
 * the location button's state cycle. The location test uses Robolectric's shadow LocationManager
 * and an Unconfined scope, so callbacks land in the lists during the calls that trigger them. The
 * clustering test waits with a time limit for icons computed off the main thread.
 */
package pl.norririo.maps

import android.Manifest
import android.app.Activity
import android.view.View
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.github.alvezo.coroutineLocation.provider.lastCachedLocation
import com.github.alvezo.coroutineLocation.provider.observeLocation
import com.github.alvezo.coroutineLocation.session.CocktailInitProvider
import com.github.alvezo.coroutineLocation.state.LocationState
import com.github.alvezo.coroutinePermission.CoroutinePermissions
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter
import library.admistad.pl.map_library.Clustering.Cluster
import library.admistad.pl.map_library.Clustering.ClusterItem
import library.admistad.pl.map_library.Clustering.DefaultIconGenerator
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import library.admistad.pl.map_library.LocationButton.LocationButton
import library.admistad.pl.map_library.LocationButton.LocationButtonState.COMPASS
import library.admistad.pl.map_library.LocationButton.LocationButtonState.FOLLOW_LOCATION
import library.admistad.pl.map_library.LocationButton.LocationButtonState.IDLE
import library.admistad.pl.map_library.Poi.PoiCreator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.latlngalt.latLngAlt.bounds.MapBounds
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.cameraUpdate.ToPointsUpdateCreator

@RunWith(RobolectricTestRunner::class)
class MapsAndLocationTest {

    @Test
    fun aFixFedToTheLocationManagerReachesObserveLocationOnceThePermissionIsGranted() {
        // Sets up the location library's provider before observeLocation is used.
        Robolectric.setupContentProvider(CocktailInitProvider::class.java)
        val application = RuntimeEnvironment.getApplication()
        val locationManager = application.getSystemService(LocationManager::class.java)
        // Enables the GPS provider on the shadow so a simulated fix can be delivered.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Unconfined starts each observation on the calling thread, so states appear before the
        // next assertion.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val request = LocationRequest.create().setInterval(1000)

        val denied = mutableListOf<LocationState>()
        scope.observeLocation(request, CoroutinePermissions.instance) { denied += it }
        // Without permissions the callback receives exactly one NoPermission state.
        assertEquals(listOf(LocationState.NoPermission), denied)

        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val states = mutableListOf<LocationState>()
        // The job is kept so the observation can be cancelled after the fix arrives.
        val job = scope.observeLocation(request, CoroutinePermissions.instance) { states += it }
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 50.434
            longitude = 16.661
            time = System.currentTimeMillis()
        })
        // Delivers the location update posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        // Cancels before asserting, so no further states can be added.
        job.cancel()

        // Exactly one Success state arrives, carrying the simulated coordinates.
        assertEquals(listOf(50.434 to 16.661), states.map { (it as LocationState.Success).location.run { latitude to longitude } })
        // The last delivered state is the same object as lastCachedLocation, not just an equal
        // one.
        assertSame(states.last(), lastCachedLocation)
    }

    @Test
    fun theMapEngineFramesAllPointsOfAToPointsUpdate() {
        // The bounds mix corners from different points: the north-east corner takes 50.52 and
        // 16.91 from the second point, and the south-west corner takes 50.30 from the first point
        // and 16.38 from the third.
        val update = ToPointsUpdateCreator(
            listOf(BaseLatLngAlt(50.30, 16.60), BaseLatLngAlt(50.52, 16.91), BaseLatLngAlt(50.41, 16.38))
        ).apply {
            // Padding and the animate flag are carried unchanged into the created update.
            padding = 24
            animate = true
        }.createPositionUpdate() as CameraPositionUpdate.ToPointList

        assertEquals(MapBounds(BaseLatLngAlt(50.52, 16.91), BaseLatLngAlt(50.30, 16.38)), update.bounds)
        assertEquals(24, update.padding)
        assertTrue(update.animate)
    }

    /**
     * A named point with no snippet, used as a cluster item.
     */
    private class Place(override val latitude: Double, override val longitude: Double, val name: String) : ClusterItem {
        override fun getTitle() = name
        override fun getSnippet(): String? = null
    }

    @Test
    fun nearbyPlacesShareOneClusterMarkerAndAFarOneGetsItsOwnIcon() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val mapView = ControlledMapView(activity)
        activity.setContentView(mapView)
        mapView.getMapAsync(null)
        val clusterSizes = mutableListOf<Int>()
        val singlePlaces = mutableListOf<String>()
        // Records which places get single icons and the size of each cluster icon, while keeping
        // the default icons.
        val iconGenerator = object : DefaultIconGenerator<Place>(activity) {
            override fun getClusterItemIcon(clusterItem: Place) = super.getClusterItemIcon(clusterItem).also { singlePlaces += clusterItem.name }
            override fun getClusterIcon(cluster: Cluster<Place>) = super.getClusterIcon(cluster).also { clusterSizes += cluster.items.size }
        }
        // Returns empty views, since the test never opens an info window.
        val infoAdapter = object : AbstractClusterInfoAdapter<Place>(activity) {
            override fun getInfoContents(marker: Marker, itemFromMarker: Place?) = View(activity)
            override fun getInfoWindow(marker: Marker, item: Place?) = View(activity)
        }
        // With minClusterSize 3, three places close together can form one cluster.
        val poiCreator = PoiCreator(mapView, activity, infoAdapter, minClusterSize = 3, iconGenerator = iconGenerator)
        // At zoom 10 around (50.4, 16.6), the first three places lie within about 0.002° of each
        // other, while "far" is about 0.3° away.
        mapView.runOnMap { it.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(50.4, 16.6), 10f)) }
        // Setting the items starts clustering.
        poiCreator.items = listOf(Place(50.434, 16.661, "a"), Place(50.435, 16.662, "b"), Place(50.436, 16.660, "c"), Place(50.10, 16.20, "far"))
        shadowOf(Looper.getMainLooper()).idle()
        // The icons are worked out off the main thread, the far place's last.
        val end = System.currentTimeMillis() + 10_000
        // Polls every 10 ms, for up to 10 s, until the far place's single icon is recorded.
        while (singlePlaces.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(10)

        // The three nearby places make up one cluster and only "far" gets its own icon.
        assertEquals(listOf(3), clusterSizes)
        assertEquals(listOf("far"), singlePlaces)
    }

    @Test
    fun theLocationButtonStepsThroughItsEnabledStates() {
        val button = LocationButton(Robolectric.buildActivity(Activity::class.java).setup().get())
        // The list starts with the initial state, so it shows every step.
        val states = mutableListOf(button.currentState)
        repeat(3) {
            button.changeToNextState()
            states += button.currentState
        }
        // With FOLLOW_LOCATION disabled, the next step from IDLE goes straight to COMPASS.
        button.disableState(FOLLOW_LOCATION)
        button.changeToNextState()
        states += button.currentState

        assertEquals(listOf(IDLE, FOLLOW_LOCATION, COMPASS, IDLE, COMPASS), states)
    }
}
