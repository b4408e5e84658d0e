package pl.norririo.maps

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.github.alvezo.coroutineLocation.provider.lastCachedLocation
import com.github.alvezo.coroutineLocation.provider.observeLocation
import com.github.alvezo.coroutineLocation.session.CocktailInitProvider
import com.github.alvezo.coroutineLocation.state.LocationState
import com.github.alvezo.coroutinePermission.CoroutinePermissions
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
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
        Robolectric.setupContentProvider(CocktailInitProvider::class.java)
        val application = RuntimeEnvironment.getApplication()
        val locationManager = application.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val request = LocationRequest.create().setInterval(1000)

        val denied = mutableListOf<LocationState>()
        scope.observeLocation(request, CoroutinePermissions.instance) { denied += it }
        assertEquals(listOf(LocationState.NoPermission), denied)

        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val states = mutableListOf<LocationState>()
        val job = scope.observeLocation(request, CoroutinePermissions.instance) { states += it }
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 50.434
            longitude = 16.661
            time = System.currentTimeMillis()
        })
        shadowOf(Looper.getMainLooper()).idle()
        job.cancel()

        assertEquals(listOf(50.434 to 16.661), states.map { (it as LocationState.Success).location.run { latitude to longitude } })
        assertSame(states.last(), lastCachedLocation)
    }

    @Test
    fun theMapEngineFramesAllPointsOfAToPointsUpdate() {
        val update = ToPointsUpdateCreator(
            listOf(BaseLatLngAlt(50.30, 16.60), BaseLatLngAlt(50.52, 16.91), BaseLatLngAlt(50.41, 16.38))
        ).apply {
            padding = 24
            animate = true
        }.createPositionUpdate() as CameraPositionUpdate.ToPointList

        assertEquals(MapBounds(BaseLatLngAlt(50.52, 16.91), BaseLatLngAlt(50.30, 16.38)), update.bounds)
        assertEquals(24, update.padding)
        assertTrue(update.animate)
    }
}
