package pl.norririo.framework.core_treespot_framework

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.gpx.GpxConverter
import pl.norririo.framework.core_treespot_framework.gpx.GpxFileManager
import java.io.File
import java.util.Date

/** A trip's track is read from gpx/<tripId>_<modification time>.gpx into route segments. */
@RunWith(RobolectricTestRunner::class)
class GpxTest {

    private val gpx = """<?xml version="1.0" encoding="UTF-8"?>
        <gpx version="1.1"><trk>
          <trkseg><extensions><color r="255" g="0" b="0"/></extensions>
            <trkpt lat="50.43" lon="16.65"><ele>320.5</ele></trkpt><trkpt lat="50.44" lon="16.66"/></trkseg>
          <trkseg><trkpt lat="50.45" lon="16.67"/><trkpt lat="50.46" lon="16.68"><ele>400</ele></trkpt></trkseg>
        </trk></gpx>"""

    @Test
    fun trackFileIsFoundByTripAndDateAndReadIntoSegments() {
        val context = RuntimeEnvironment.getApplication()
        TreespotApplication.application = context
        val manager = GpxFileManager()
        val directory = manager.gpxDirectory.apply { mkdirs() }
        File(directory, manager.createFileName(12, Date(1000))).writeText(gpx)
        File(directory, manager.createFileName(5, null)).writeText(gpx)

        val files = manager.getGpxFiles(directory)
        assertEquals("12_1000.gpx", manager.getGpxFile(12, files)?.name)
        assertTrue(manager.isGpxUpToDate(Date(1000), files, 12))
        assertFalse(manager.isGpxUpToDate(Date(2000), files, 12))

        val segments = GpxConverter.loadSegmentsFromGpx(context, 12)
        assertEquals(listOf(12, 12), segments.map { it.id })
        assertEquals(Color.RED, segments[0].color)
        val points = segments.flatMap { it.currentPoints }
        assertEquals(listOf(0, 1, 2, 3), points.map { it.id })
        assertEquals(listOf(50.43, 50.44, 50.45, 50.46), points.map { it.latitude })
        assertEquals(listOf(320.5, 0.0, 0.0, 400.0), points.map { it.elevation })
        assertEquals(emptyList<Any>(), GpxConverter.loadSegmentsFromGpx(context, 99))
    }
}
