/*
 * Parses GPX XML into segment and point objects whose concrete types subclasses supply through
 * createSegment and createPoint. A file or stream is built into a DOM, and each trkseg element
 * becomes one segment. The trkpt children of a trkseg become points numbered from 0, with lat, lon
 * and an optional ele value, and an extensions child supplies the segment's r, g, b colour.
 */
package pl.norririo.framework.core_treespot_framework.gpx

import android.graphics.Color
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.NodeList
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

internal abstract class BaseGpxParser<S : MapSegment, P : MapPoint> {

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

    open fun parseSegments(file: File, tripId: Int): List<S> {
        return parseSegments(FileInputStream(file), tripId)
    }

    /**
     * Entity expansion is turned off before the builder is made, and malformed XML makes
     * builder.parse throw out of this method to the caller.
     */
    open fun parseSegments(inputStream: InputStream, tripId: Int): List<S> {
        val factory = DocumentBuilderFactory.newInstance()
        // GPX files need no external entities; not every parser supports these features
        runCatching { factory.setFeature("http://xml.org/sax/features/external-general-entities", false) }
        runCatching { factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
        val builder = factory.newDocumentBuilder()
        val document = builder.parse(inputStream)
        return if (document != null) {
            parseSegments(document, tripId)
        } else {
            emptyList()
        }
    }

    private fun parseSegments(routeDoc: Document, tripId: Int): List<S> {
        val segments = ArrayList<S>()
        // One catch covers the whole loop, so a missing lat attribute or a non-numeric ele or
        // colour value ends parsing at that segment and returns only the segments added before it.
        try {
            val trksegmentList = routeDoc.documentElement.getElementsByTagName(GPX_TRACK_SEGMENT)
            for (index in 0 until trksegmentList.length) {
                val trksegment = trksegmentList.item(index)
                val trksegmentChildNodes = trksegment.childNodes
                val (parsedChildNode, color) =  parseNodes(trksegmentChildNodes)
                segments.add(
                    createSegment(tripId, parsedChildNode, color)
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return segments
    }

    /**
     * Walks only direct children of a trkseg; the colour stays 0 without an extensions child, and
     * the last one wins if several exist.
     */
    private fun parseNodes(childNodes: NodeList): Pair<ArrayList<P>, Int>{
        val segmentsPoints = ArrayList<P>()
        var color = 0
        var pointCounter = 0
        for (currentIndex in 0 until childNodes.length) {
            val childNode = childNodes.item(currentIndex)
            val objectFromXML = childNode.nodeName
            if(objectFromXML == GPX_TRACK_EXTENSIONS){
                color = extractColor(childNodes, currentIndex)
            }
            if (objectFromXML == GPX_TRACK_SEGMENT_POINT) {
                // pointCounter counts only trkpt nodes, so whitespace text nodes between them
                // leave no gaps in the indices.
                segmentsPoints.add(parseSegmentPoint(pointCounter, childNodes, currentIndex))
                pointCounter++
            }
        }
        return segmentsPoints to color
    }

    private fun parseSegmentPoint(pointsIndex: Int, nodes: NodeList, itemIndex: Int): P {
        val lat = nodes.item(itemIndex).attributes.getNamedItem(GPX_TRACK_SEGMENT_POINT_LAT).nodeValue.toDouble()
        val lon = nodes.item(itemIndex).attributes.getNamedItem(GPX_TRACK_SEGMENT_POINT_LON).nodeValue.toDouble()
        val data = nodes.item(itemIndex).childNodes
        val eleAsString = parseElevation(data)
        return createPoint(pointsIndex, lat, lon, eleAsString)
    }

    /**
     * Returns the first ele child's text as a Double, or 0.0 when there is none, so a missing ele
     * and an ele of 0 look the same.
     */
    private fun parseElevation(childNodes: NodeList): Double {
        val num = childNodes.length
        for (j in 0 until num) {
            val type = childNodes.item(j).nodeName
            if (type == GPX_TRACK_SEGMENT_POINT_ELE) {
                return childNodes.item(j).textContent.toDouble()
            }
        }
        return 0.0
    }

    private fun extractColor(childNodes: NodeList, currentIndex: Int): Int{
        // Reads the r, g, b attributes from the first element child of extensions, skipping
        // whitespace and other text nodes before it.
        val extensionChildren = childNodes.item(currentIndex).childNodes
        // first throws NoSuchElementException when extensions has no element child, ending parsing
        // at this segment.
        val colors = (0 until extensionChildren.length).map { extensionChildren.item(it) }
            .first { it.nodeType == org.w3c.dom.Node.ELEMENT_NODE }.attributes
        val red = colors.getNamedItem(GPX_R).nodeValue.toInt()
        val green = colors.getNamedItem(GPX_G).nodeValue.toInt()
        val blue = colors.getNamedItem(GPX_B).nodeValue.toInt()
        // Masking with 0xFFFFFF drops alpha, and parseColor of the six-digit string yields an
        // opaque colour: r=255, g=128, b=0 gives "#FF8000", then 0xFFFF8000.
        val hexColor = String.format("#%06X", 0xFFFFFF and Color.rgb(red, green, blue))
        return Color.parseColor(hexColor)
    }

    /**
     * Called once per trkseg with its points in document order and its colour, or 0 when it has
     * none.
     */
    abstract fun createSegment(tripId: Int, segmentPoints: List<P>, color: Int): S
    abstract fun createPoint(pointsIndex: Int, latitude: Double, longitude: Double, elevation: Double): P
}
