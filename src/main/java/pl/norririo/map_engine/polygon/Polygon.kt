/*
 * A filled, stroked polygon tied to the engine that holds it; removal and click-listener changes
 * are passed to that engine with this polygon as the key.
 */
package pl.norririo.map_engine.polygon

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.latlngalt.latLngAlt.bounds.MapBounds
import pl.norririo.map_engine.engine.BaseMapEngine

class Polygon(
    val fillColor: Int,
    val strokeColor: Int,
    val points: List<LatLngAlt>,
    internal val baseMapEngine: BaseMapEngine<*, *, *, *>,
) {

    var tag: Any? = null

    /**
     * Computed once, on first access; the !! throws if MapBounds.from returns null for these
     * points.
     */
    val bounds by lazy { MapBounds.from(points)!! }

    fun remove() = baseMapEngine.removePolygon(this)

    fun addOnClickListener(listener: () -> Unit) {
        baseMapEngine.addOnPolygonListener(this, listener)
    }

    fun removeOnClickListener() {
        baseMapEngine.removeOnClickListener(this)
    }

    /**
     * Equality and hashing use only the two colors and the points, ignoring tag and engine, so two
     * polygons with the same colors and vertices compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Polygon) return false

        if (fillColor != other.fillColor) return false
        if (strokeColor != other.strokeColor) return false
        if (points != other.points) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fillColor
        result = 31 * result + strokeColor
        result = 31 * result + points.hashCode()
        return result
    }

    override fun toString(): String {
        return "Polygon(fillColor=$fillColor, strokeColor=$strokeColor, points=$points)"
    }

}
