/*
 * Bundles a trip with the extra data a detail view needs: an HTML description, trace segments,
 * described photos, places, multimedia items and a favourites flag.
 */
package pl.norririo.treespot.guideCommon.trip

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.segment.SegmentWithAttribute
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Positionable
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

/**
 * Photo, name and position calls go to the wrapped trip, so they describe the trip itself rather
 * than these photo or place lists.
 */
data class TripDetail(
    val trip: Trip,
    val description:HtmlDescription,
    val trace:List<SegmentWithAttribute>,
    val photos:List<PhotoWithDescription>,
    val places:List<Place>,
    val multimedia: List<ItemMultimedia>,
    val isInFavourites: Boolean
) : Photographed by trip, Named by trip, Positionable by trip {
    /**
     * Counted once when the object is built; for example, three places give placesCount 3.
     */
    val photosCount = photos.count()
    val placesCount = places.count()
}
