/*
 * Turns a GPX document into route segments for one trip. The public overloads build a DOM with
 * DOCTYPE declarations disabled, then hand it to the private walker. The walker makes one
 * RouteSegment per trkseg element. It reads each point's position and optional elevation, and
 * reads a segment colour from its extensions. XML parse errors escape to the caller, but errors
 * while walking the tree are printed and only end the walk early.
 */
package pl.norririo.framework.core_treespot_framework.gpx

import android.graphics.Color

import java.io.File
import java.io.IOException
import java.io.InputStream

import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException

import org.w3c.dom.Document
import org.w3c.dom.Node
import org.xml.sax.SAXException

import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

class GpxLoader {

    /**
     * Parser, SAX and I/O errors come from building or parsing the document, which happens before
     * the walker's catch.
     */
    @Throws(ParserConfigurationException::class, SAXException::class, IOException::class)
    fun parseSegments(file: File, tripId: Int) = parseSegments(newDocumentBuilder().parse(file), tripId)

    @Throws(ParserConfigurationException::class, SAXException::class, IOException::class)
    fun parseSegments(inputStream: InputStream, tripId: Int) = parseSegments(newDocumentBuilder().parse(inputStream), tripId)

    private val GPX_TRACK_SEGMENT = "trkseg"
    private val GPX_TRACK_SEGMENT_POINT = "trkpt"
    private val GPX_TRACK_SEGMENT_POINT_LAT = "lat"
    private val GPX_TRACK_SEGMENT_POINT_LON = "lon"
    private val GPX_TRACK_SEGMENT_POINT_ELE = "ele"
    private val GPX_TRACK_SEGMENT_TYPE = "type"
    private val GPX_TRACK_EXTENSIONS = "extensions"
    private val GPX_R = "r"
    private val GPX_G = "g"
    private val GPX_B = "b"

    private fun newDocumentBuilder(): DocumentBuilder {
        val factory = DocumentBuilderFactory.newInstance()
        // Reject DTDs so external entities are never resolved; parsers without the feature are left as they are
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
        } catch (e: ParserConfigurationException) {
        }
        return factory.newDocumentBuilder()
    }

    /**
     * trkseg elements are matched at any depth and visited in document order.
     */
    private fun parseSegments(routeDoc: Document, tripId: Int): List<RouteSegment> {
        val list = mutableListOf<RouteSegment>()
        try {

            val segmentNodeList = routeDoc.documentElement.getElementsByTagName(GPX_TRACK_SEGMENT)
            var currentSegment: RouteSegment
            // Point order keeps counting across all segments of the document
            var pointIndex = 0

            for (i in 0 until segmentNodeList.length) {
                // Every segment and every point's segmentId carry the trip id, not a per-segment
                // index.
                currentSegment = RouteSegment(id = tripId)

                val node = segmentNodeList.item(i)

                var child: Node
                val current = node.childNodes
                val points = mutableListOf<RoutePoint>()
                for (j in 0 until current.length) {

                    child = current.item(j)
                    // The colour is read from the first element child of extensions, which must carry
                    // integer r, g and b attributes.
                    if (child.nodeName == GPX_TRACK_EXTENSIONS) {
                        val extensions = current.item(j)
                        val extensionsChild = extensions.childNodes
                        // first throws if extensions has no element child, which the outer catch
                        // absorbs.
                        val item = (0 until extensionsChild.length).map { extensionsChild.item(it) }.first { it.nodeType == Node.ELEMENT_NODE }
                        val attributes = item.attributes
                        val rColor = Integer.parseInt(attributes.getNamedItem(GPX_R).nodeValue)
                        val gColor = Integer.parseInt(attributes.getNamedItem(GPX_G).nodeValue)
                        val bColor = Integer.parseInt(attributes.getNamedItem(GPX_B).nodeValue)
                        // For r=255, g=128, b=0, Color.rgb gives 0xFFFF8000, the mask drops alpha
                        // to leave 0xFF8000, the string is "#FF8000", and parseColor returns
                        // opaque 0xFFFF8000.
                        val hColor = String.format("#%06X", 0xFFFFFF and Color.rgb(rColor, gColor, bColor))
                        currentSegment.color = Color.parseColor(hColor)
                    } else if (child.nodeName == GPX_TRACK_SEGMENT_POINT) {
                        val currentPoint = RoutePoint(id = pointIndex)
                        currentPoint.segmentId = tripId
                        // A missing lat or lon attribute or a non-numeric value throws here and
                        // ends parsing of the whole document.
                        currentPoint.latitude = current.item(j).attributes.getNamedItem(GPX_TRACK_SEGMENT_POINT_LAT).nodeValue.toDouble()
                        currentPoint.longitude = current.item(j).attributes.getNamedItem(GPX_TRACK_SEGMENT_POINT_LON).nodeValue.toDouble()
                        val pointChildren = current.item(j).childNodes
                        var pointChild: Node
                        // Only the first ele child is used; without one, elevation keeps whatever
                        // RoutePoint sets by default.
                        for (k in 0 until pointChildren.length) {
                            pointChild = pointChildren.item(k)
                            if (pointChild.nodeName == GPX_TRACK_SEGMENT_POINT_ELE) {
                                currentPoint.elevation = pointChildren.item(k).textContent.toDouble()
                                break
                            }
                        }
                        points.add(currentPoint)
                        pointIndex++
                    }
                }
                // A segment is added only after all its children are read, so a failure drops the
                // current segment.
                currentSegment.setPoints(points)
                list.add(currentSegment)
            }

        } catch (e: Exception) {
            // On any failure the segments finished before it are still returned, possibly an empty
            // list.
            e.printStackTrace()
        }

        return list
    }
}
