/*
 * Builds GPX 1.0 track documents as strings from lists of points, with or without per-point UTC
 * timestamps. Both create methods write into one StringBuilder through a Formatter fixed to
 * Locale.US. They append the XML declaration, the gpx root, one trk with an escaped name and a
 * single trkseg, then one trkpt per point, and finally the closing tags in reverse order.
 */
package pl.norririo.library.latlngalt.latLngAlt

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Formatter
import java.util.Locale
import java.util.TimeZone

object PointsToGpxConverter {


    val NOT_SET = Integer.MIN_VALUE

    /**
     * Set here your OSM profile user name
     */
    val OSM_USERNAME = "PUT_YOUR_USERNAME_HERE"


    /**
     * Info about GPX creator - some OSM info here
     */
    val OSM_CREATOR_INFO = "Treespot"

    private val ENCODING = "UTF-8"

    /**
     * The declaration names UTF-8, but the returned String has no encoding of its own, so whoever
     * writes it to bytes chooses the charset.
     */
    private val XML_VERSION = "<?xml version=\"1.0\" encoding=\"" + ENCODING + "\"?>"

    private val GPX_VERSION = "1.0"

    private val GPX_TAG = "<gpx version=\"" + GPX_VERSION + "\" creator=\"%s\" xmlns=\"http://www.topografix.com/GPX/1/0\">"

    private val GPX_TAG_CLOSE = "</gpx>"

    private val GPX_TAG_TRACK = "<trk>"

    private val GPX_TAG_TRACK_CLOSE = "</trk>"

    private val GPX_TAG_TRACK_NAME = "<name>%s</name>"

    private val GPX_TAG_TRACK_SEGMENT = "<trkseg>"

    private val GPX_TAG_TRACK_SEGMENT_CLOSE = "</trkseg>"

    val GPX_TAG_TRACK_SEGMENT_POINT = "<trkpt lat=\"%f\" lon=\"%f\">"

    val GPX_TAG_TRACK_SEGMENT_POINT_CLOSE = "</trkpt>"

    val GPX_TAG_TRACK_SEGMENT_POINT_TIME = "<time>%s</time>"

    val GPX_TAG_TRACK_SEGMENT_POINT_ELE = "<ele>%f</ele>"

    val GPX_TAG_WAYPOINT = "<wpt lat=\"%f\" lon=\"%f\">"

    val GPX_TAG_WAYPOINT_CLOSE = "</wpt>"

    private val GPX_TAG_WAYPOINT_NAME = "<name>%s</name>"


    fun create(points: List<LatLngAlt>, name: String): String {
        val gpx = StringBuilder()
        // Locale.US makes %f print a dot as the decimal separator, because a comma-decimal locale
        // would produce invalid lat and lon attribute values.
        val formatter = Formatter(gpx, Locale.US)


        // starts
        gpx.append(XML_VERSION)

        formatter.format(GPX_TAG, OSM_CREATOR_INFO)
        // track starts
        gpx.append(GPX_TAG_TRACK)
        // The track name is escaped before formatting, while the creator text inserted into
        // GPX_TAG above is not escaped.
        formatter.format(GPX_TAG_TRACK_NAME, escapeXml(name))
        gpx.append(GPX_TAG_TRACK_SEGMENT)

        // An empty list still yields a well-formed document with an empty trkseg.
        for (point in points) {
            // %f rounds to six decimals, so a latitude of 52.1 is written as 52.100000.
            formatter.format(GPX_TAG_TRACK_SEGMENT_POINT, point.latitude, point.longitude)
            formatter.format(GPX_TAG_TRACK_SEGMENT_POINT_ELE, point.altitude)
            gpx.append(GPX_TAG_TRACK_SEGMENT_POINT_CLOSE)
        }

        // tracks ends
        gpx.append(GPX_TAG_TRACK_SEGMENT_CLOSE)
                .append(GPX_TAG_TRACK_CLOSE)
                .append(GPX_TAG_CLOSE)

        return gpx.toString()
    }

    /**
     * Produces the same layout as create, with a time element added after ele in every trkpt.
     */
    fun createWithTimestamps(points: List<LatLngAltTimestamp>, name: String): String {
        // The pattern ends with a Z suffix and the formatter uses the UTC time zone, so times are
        // written in UTC.
        val sdfDateTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        sdfDateTime.timeZone = TimeZone.getTimeZone("UTC")
        val gpx = StringBuilder()
        val formatter = Formatter(gpx, Locale.US)


        // starts
        gpx.append(XML_VERSION)

        formatter.format(GPX_TAG, OSM_CREATOR_INFO)
        // track starts
        gpx.append(GPX_TAG_TRACK)
        formatter.format(GPX_TAG_TRACK_NAME, escapeXml(name))
        gpx.append(GPX_TAG_TRACK_SEGMENT)
        for (point in points) {
            formatter.format(GPX_TAG_TRACK_SEGMENT_POINT, point.latitude, point.longitude)
            formatter.format(GPX_TAG_TRACK_SEGMENT_POINT_ELE, point.altitude)
            // Epoch milliseconds are formatted in UTC, so a timestamp of 0 becomes
            // 1970-01-01T00:00:00Z.
            formatter.format(GPX_TAG_TRACK_SEGMENT_POINT_TIME, sdfDateTime.format(Date(point.timestampInMillis)))
            gpx.append(GPX_TAG_TRACK_SEGMENT_POINT_CLOSE)
        }

        // tracks ends
        gpx.append(GPX_TAG_TRACK_SEGMENT_CLOSE)
                .append(GPX_TAG_TRACK_CLOSE)
                .append(GPX_TAG_CLOSE)

        return gpx.toString()
    }

    // keeps the track name from breaking the XML markup
    private fun escapeXml(text: String): String {
        // & is replaced first so that the ampersands in the entities added for < and > are not
        // escaped a second time.
        return text.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
    }
}
