package pl.norririo.guide

import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.ClickedSegmentsFinder
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

/** Rules the guide's map and list screens rest on. */
@RunWith(RobolectricTestRunner::class)
class GuideScreensTest {

    private fun segment(id: Int, lat: Double, hidden: Boolean = false) =
        RouteSegment(id = id, northEast = LatLng(lat, 16.1), southWest = LatLng(lat, 16.0)).apply {
            setPoints(listOf(RoutePoint(lat, 16.0, id = 1), RoutePoint(lat, 16.1, id = 2)))
            this.hidden = hidden
        }

    @Test
    fun tappedTripIsFoundWithinAZoomDependentToleranceAndHiddenTripsAreSkipped() {
        val segments = listOf(segment(1, 50.0), segment(2, 50.05, hidden = true))

        val (ids, snapped) = ClickedSegmentsFinder.findClickedSegment(LatLng(50.0005, 16.05), segments, 14f)
        assertEquals(setOf(1), ids.toSet())
        assertEquals(50.0, snapped.latitude, 1e-9)
        assertEquals(16.05, snapped.longitude, 1e-9)

        // 0.005 degrees off the line: a miss close up, a hit from far out
        val tap = LatLng(50.005, 16.05)
        val (closeUp, unchanged) = ClickedSegmentsFinder.findClickedSegment(tap, segments, 14f)
        assertTrue(closeUp.isEmpty())
        assertEquals(tap, unchanged)
        assertEquals(setOf(1), ClickedSegmentsFinder.findClickedSegment(tap, segments, 10f).first.toSet())

        // right on the hidden trip
        assertTrue(ClickedSegmentsFinder.findClickedSegment(LatLng(50.05, 16.05), segments, 10f).first.isEmpty())
    }
}
