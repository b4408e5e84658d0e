/*
 * Describes a line on the map by color, width, points and an optional tag, and passes its own
 * removal and click listener calls to the engine it was created with.
 */
package pl.norririo.map_engine.polyline

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.map_engine.engine.BaseMapEngine

class Polyline(
    val color: Int,
    val width: Float,
    val points: List<LatLngAlt>,
    internal val baseMapEngine: BaseMapEngine<*, *, *, *>,
    var tag: Any? = null
) {

    fun remove() {
        baseMapEngine.removePolyline(this)
    }

    fun addOnClickListener(listener: (LatLngAlt) -> Unit) {
        baseMapEngine.addOnPolylineListener(this, listener)
    }

    fun removeOnClickListener() {
        baseMapEngine.removeOnClickListener(this)
    }

    override fun toString(): String {
        return "Polyline(fillColor=$color, points=$points)"
    }

    /**
     * Equality uses color, width, points and tag but not the engine, so identical lines held by
     * two engines compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Polyline) return false

        if (color != other.color) return false
        if (width != other.width) return false
        if (points != other.points) return false
        return tag == other.tag
    }

    /**
     * Hashes the same four fields that equals compares, folded with the usual 31 multiplier.
     */
    override fun hashCode(): Int {
        var result = color.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + points.hashCode()
        result = 31 * result + (tag?.hashCode() ?: 0)
        return result
    }
}
