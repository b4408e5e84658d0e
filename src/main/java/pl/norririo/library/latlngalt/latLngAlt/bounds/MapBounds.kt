package pl.norririo.library.latlngalt.latLngAlt.bounds

import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

/**
 * The smallest latitude/longitude box that holds a set of points.
 */
data class MapBounds(val northEastLatLngAlt: LatLngAlt, val southWestLatLngAlt: LatLngAlt) {

    companion object {
        /**
         * Null for no points.
         */
        fun from(points: Collection<LatLngAlt>): MapBounds? {
            // maxOf and minOf throw on an empty collection, so the empty case returns null before
            // them.
            if (points.isEmpty()) return null
            // The corners carry no altitude, so they hold UNKNOWN_ALTITUDE. A single point gives
            // two equal corners.
            return MapBounds(
                BaseLatLngAlt(points.maxOf { it.latitude }, points.maxOf { it.longitude }),
                BaseLatLngAlt(points.minOf { it.latitude }, points.minOf { it.longitude })
            )
        }
    }
}
