/*
 * Checks three foundation libraries under Robolectric: formatting of seconds and meters, distances
 * and closest-segment search on latitude/longitude points, and a SharedPreferences wrapper with
 * delegated properties. The unit test registers the init provider before any formatter runs. The
 * preferences test never reuses an object: it creates a new TestPreferences for each read, and
 * every instance opens the same preferences name, so each assertion reads back what was stored
 * rather than a value held in memory.
 */
package pl.norririo.library

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.android_shared_preferences_library.Preferences
import pl.norririo.library.android_shared_preferences_library.edit
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.units_library.time.Second
import pl.norririo.library.units_library.time.UnitInitProvider

@RunWith(RobolectricTestRunner::class)
class FoundationLibrariesTest {

    /**
     * Two delegated properties stored under the keys "flag" and "count", with defaults false and
     * 1, in the preferences file named "TEST_PREFERENCES".
     */
    private class TestPreferences(context: Context) : Preferences("TEST_PREFERENCES", context) {
        var flag by BoolPref("flag", false)
        var count by IntPref("count", 1)
    }

    @Test
    fun unitFormattersReadTheirStringsThroughTheManifestProvider() {
        // Android creates the providers the manifest declares; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(UnitInitProvider::class.java)
        assertEquals("45 s", Second(45).toString(Second.textSecondFormatter))
        // 3660 s is 3600 s plus 60 s, so the expected text is one hour and one minute.
        assertEquals("1 h 1 min", Second(3660).toString(Second.textSecondFormatter))
        // Below 1000 m the text stays in meters; 2500 m switches to kilometers with one decimal.
        assertEquals("950 m", Meter(950).toString(Meter.textKmMeterFormatter))
        assertEquals("2.5 km", Meter(2500).toString(Meter.textKmMeterFormatter))
        // The elevation formatter adds its own suffix to the meter value.
        assertEquals("300 m n.p.m.", Meter(300).toString(Meter.textElevationMeterFormatter))
    }

    @Test
    fun pointsMeasureDistanceAndFindTheClosestSegment() {
        val start = BaseLatLngAlt(50.0, 16.0)
        val oneDegreeNorth = BaseLatLngAlt(51.0, 16.0)
        // One degree of latitude along the same meridian is expected to be about 111 226 m, within
        // 10 m.
        assertEquals(111_226.0, start.distanceToPoint(oneDegreeNorth), 10.0)
        // A single point forms no segment, so the route length is exactly zero.
        assertEquals(0.0, LatLngAlt.calculateLength(listOf(start)), 0.0)

        // The route runs east from the first point, then north from the second, so the segments
        // are 0→1 and 1→2.
        val route = listOf(BaseLatLngAlt(50.0, 16.0), BaseLatLngAlt(50.0, 16.01), BaseLatLngAlt(50.01, 16.01))
        // The point lies 0.0005° east of the northbound segment at longitude 16.01, and its
        // latitude 50.004 falls between 50.0 and 50.01. Its projection therefore lands on segment
        // 1→2 at (50.004, 16.01), and closestRightIndex 2 is that segment's end index.
        val closest = BaseLatLngAlt(50.004, 16.0105).closestPointTo(route)!!
        assertEquals(2, closest.closestRightIndex)
        assertEquals(50.004, closest.point.latitude, 1e-9)
        assertEquals(16.01, closest.point.longitude, 1e-9)
        // A one-point list has no segment to project onto, so the result is null.
        assertNull(start.closestPointTo(listOf(start)))
    }

    @Test
    fun preferencesKeepValuesAndAnAbortedEditWritesNothing() {
        val context = RuntimeEnvironment.getApplication()
        // Both values are set inside one edit block, and fresh instances then read them back from
        // storage.
        TestPreferences(context).edit { flag = true; count = 5 }
        assertTrue(TestPreferences(context).flag)
        assertEquals(5, TestPreferences(context).count)

        try {
            // The block throws after changing flag, so nothing from it is written and flag keeps
            // its stored true.
            TestPreferences(context).edit { flag = false; throw IllegalStateException() }
        } catch (expected: IllegalStateException) {
        }
        assertTrue(TestPreferences(context).flag)
        // An assignment outside edit is written by itself and is visible to the next instance.
        TestPreferences(context).flag = false
        assertFalse(TestPreferences(context).flag)
    }
}
