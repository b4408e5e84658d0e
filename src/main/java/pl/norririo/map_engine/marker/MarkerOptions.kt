/*
 * Mutable marker settings with an icon of type T; the tag defaults to null.
 */
package pl.norririo.map_engine.marker

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

class MarkerOptions<T>(
    var position: LatLngAlt,
    var icon: T,
    var anchorType: AnchorType,
    var tag: Any? = null,
)
