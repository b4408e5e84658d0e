/*
 * Describes a marker by position, icon size, anchor and tag, with no icon type of its own.
 */
package pl.norririo.map_engine.marker

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

data class Marker(
    val position: LatLngAlt,
    val iconHeight: Int,
    val iconWidth: Int,
    val anchorType: AnchorType,
    val tag: Any?,
) {

    /**
     * Only position, anchor and tag are copied next to the given icon; icon height and width are
     * dropped.
     */
    fun <T> toOptions(icon: T) = MarkerOptions(
        position = position,
        icon = icon,
        anchorType = anchorType,
        tag = tag,
    )

}
