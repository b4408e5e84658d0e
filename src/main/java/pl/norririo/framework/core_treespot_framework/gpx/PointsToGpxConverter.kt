/*
 * Builds a GPX 1.0 document as one string from a list of LatLngAlt points, written as a single
 * track holding a single segment. create appends the opening markup and the escaped track name,
 * then one trkpt with an ele child per point, then the closing tags. A Formatter writes into the
 * same StringBuilder, so formatted and plainly appended pieces land in call order.
 */
package pl.norririo.framework.core_treespot_framework.gpx

import java.util.Formatter
import java.util.Locale

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

object PointsToGpxConverter {

    val NOT_SET = Int.MIN_VALUE

    val OSM_USERNAME = "PUT_YOUR_USERNAME_HERE"
    val OSM_CREATOR_INFO = "Treespot"

    private const val ENCODING = "UTF-8"
    private const val XML_VERSION = "<?xml version=\"1.0\" encoding=\"$ENCODING\"?>"
    private const val GPX_VERSION = "1.0"
    private const val GPX_TAG = "<gpx version=\"$GPX_VERSION\" creator=\"%s\" xmlns=\"http://www.topografix.com/GPX/1/0\">"
    private const val GPX_TAG_CLOSE = "</gpx>"
    private const val GPX_TAG_TRACK = "<trk>"
    private const val GPX_TAG_TRACK_CLOSE = "</trk>"
    private const val GPX_TAG_TRACK_NAME = "<name>%s</name>"
    private const val GPX_TAG_TRACK_SEGMENT = "<trkseg>"
    private const val GPX_TAG_TRACK_SEGMENT_CLOSE = "</trkseg>"

    val GPX_TAG_TRACK_SEGMENT_POINT = "<trkpt lat=\"%f\" lon=\"%f\">"
    val GPX_TAG_TRACK_SEGMENT_POINT_CLOSE = "</trkpt>"
    val GPX_TAG_TRACK_SEGMENT_POINT_TIME = "<time>%s</time>"
    val GPX_TAG_TRACK_SEGMENT_POINT_ELE = "<ele>%f</ele>"

    val GPX_TAG_WAYPOINT = "<wpt lat=\"%f\" lon=\"%f\">"
    val GPX_TAG_WAYPOINT_CLOSE = "</wpt>"
    private const val GPX_TAG_WAYPOINT_NAME = "<name>%s</name>"

    fun create(points: List<LatLngAlt>, name: String): String {
        val stringBuilder = StringBuilder()
        // Locale.US makes %f always use a dot, so a latitude of 52.5 is written as "52.500000"
        // even where the default locale would write "52,500000"; %f keeps six decimals.
        val formatter = Formatter(stringBuilder, Locale.US)
        stringBuilder.append(XML_VERSION)
        formatter.format(GPX_TAG, OSM_CREATOR_INFO)
        stringBuilder.append(GPX_TAG_TRACK)
        // Escaping keeps the name from breaking the markup, so "A&B" is written as "A&amp;B".
        formatter.format(GPX_TAG_TRACK_NAME, escapeXml(name))
        stringBuilder.append(GPX_TAG_TRACK_SEGMENT)
        // An empty list still yields a well-formed track with an empty trkseg.
        for (p in points) {
            formatter.format(GPX_TAG_TRACK_SEGMENT_POINT, p.latitude, p.longitude)
            formatter.format(GPX_TAG_TRACK_SEGMENT_POINT_ELE, p.altitude)
            stringBuilder.append(GPX_TAG_TRACK_SEGMENT_POINT_CLOSE)
        }

        // Closing tags follow the reverse of the opening order, so the nesting stays valid.
        return stringBuilder
                .append(GPX_TAG_TRACK_SEGMENT_CLOSE)
                .append(GPX_TAG_TRACK_CLOSE)
                .append(GPX_TAG_CLOSE)
                .toString()
    }

    // Keeps the track name from breaking the surrounding XML markup.
    private fun escapeXml(text: String): String {
        // The ampersand must be replaced first, otherwise the "&" inside later entities like
        // "&lt;" would be escaped again into "&amp;lt;".
        return text
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;")
    }

}
