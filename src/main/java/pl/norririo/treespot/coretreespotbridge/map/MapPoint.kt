/*
 * Map point combining identity with coordinates: altitude is read from elevation, and equalsById
 * matches any MapPoint with the same id.
 */
package pl.norririo.treespot.coretreespotbridge.map

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

interface MapPoint : IdentifiableEntity, LatLngAlt {

    val id: Int

    val segmentId: Int

    val zoom: Int

    val elevation: Double

    override val altitude: Double
        get() = elevation

    override fun equalsById(other: IdentifiableEntity): Boolean {
        return other is MapPoint && other.id == id
    }
}
