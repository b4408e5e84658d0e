/*
 * Fills list item views from an item's traits: its photo, trimmed name, distance and duration. It
 * can also show the distance and bearing from the last cached device location. loadLocation does
 * not depend on a view holder, and its return value reports whether a cached location was
 * available.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import android.widget.ImageView
import android.widget.TextView
import com.github.alvezo.coroutineLocation.provider.getLastCachedLocation
import com.github.alvezo.coroutineLocation.state.LocationState
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.library.units_library.distance.formatter.MeterFormatter
import pl.norririo.library.units_library.time.Second
import pl.norririo.library.units_library.time.formatter.SecondFormatter
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLngAlt
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

/**
 * Does nothing when photoView is null. Otherwise it loads the XXLARGE thumbnail and uses
 * noPhotoRes as both the placeholder and the error image.
 */
fun <T : Photographed> BaseViewHolder<T>.loadItemImage(
    entity: T,
    photoView: ImageView?,
    noPhotoRes: Int
) {
    photoView?.let { photo ->
        entity.getThumbPhoto(ImageSize.XXLARGE)
            .load(photo)
            .errorRes(noPhotoRes)
            .addPlaceholder(noPhotoRes)
            .loadInto(photo)
    }
}

fun <T : Named> BaseViewHolder<T>.loadItemName(entity: T, nameView: TextView) {
    nameView.text = entity.name.trim()
}

inline fun <reified T : Positionable> loadLocation(
    entity: T,
    distanceText: TextView?,
    distanceArrow: ImageView? = null,
    rotateArrow: Boolean = false
): Boolean {
    // Returns false when distanceText is null. Otherwise it returns true whenever the cached state
    // is Success, even if the entity has no position and the views were hidden.
    return distanceText?.run {
        // Only a LocationState.Success yields a location; any other state hides both the text and
        // the arrow.
        val lastCachedLocation = getLastCachedLocation()
        val location = (lastCachedLocation as? LocationState.Success)?.location
        location?.toLatLngAlt()
            ?.takeIf { entity.hasPosition }
            ?.let { locationLatLng ->
                showView()
                distanceArrow?.showView()
                // The distance is truncated to whole meters by toLong before formatting; for
                // example, 1234.9 becomes Meter(1234).
                val distanceInMeters =
                    Meter(locationLatLng.distanceToPoint(entity.position).toLong())
                text = distanceInMeters.toString(Meter.textKmMeterFormatter)
                //jeżeli wymagamy strzałki skierowanej w stronę punktu
                if (rotateArrow) {
                    val angleToPoint = locationLatLng.angleToPoint(entity.position)
                    distanceArrow?.rotation = angleToPoint.toFloat()
                }
            } ?: run { hideView(); distanceArrow?.hideView() }
        //jeżeli znaliże śliśmy połączenie z lokalizacj u, to zwróc true
        return lastCachedLocation is LocationState.Success
    } ?: run { return false }
}

inline fun <reified T : Distancable> BaseViewHolder<T>.loadItemDistance(
    entity: T,
    nameView: TextView,
    distanceFormatter: MeterFormatter = Meter.textKmMeterFormatter
) {
    nameView.text = entity.distance.toString(distanceFormatter)
}

inline fun <reified T : Durationable> BaseViewHolder<T>.loadItemDuration(
    entity: T,
    nameView: TextView,
    durationFormatter: SecondFormatter = Second.textMinuteFormatter
) {
    nameView.text = entity.duration.toString(durationFormatter)
}
