/*
 * Builds rows of InfoItem entries for an item's detail screen, each holding an icon, a label, a
 * subtitle, an enabled flag and a click action. getPlacementableItems gives a map row and a
 * navigation row, and getDetailedItems gives phone, www and email rows, in that order. Each click
 * action calls one of the nullable callback properties, which is read when the click happens, so
 * callbacks can be set after the rows are built.
 */
package pl.norririo.treespot.appGuideUi.info

import android.content.Context

import com.github.alvezo.coroutineLocation.state.LocationState

import pl.norririo.library.info_pager_library.InfoItem
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.units_library.distance.Meter
import pl.norririo.treespot.appGuideUi.R
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLngAlt
import pl.norririo.treespot.treespotCommon.baseItem.Detailed
import pl.norririo.treespot.treespotCommon.baseItem.EmailAddress
import pl.norririo.treespot.treespotCommon.baseItem.PhoneNumbers
import pl.norririo.treespot.treespotCommon.baseItem.Placementable
import pl.norririo.treespot.treespotCommon.baseItem.Positionable
import pl.norririo.treespot.treespotCommon.baseItem.Www

class ItemDetailInfo(val context: Context) {

    /**
     * If a callback is still null when its row is clicked, the click does nothing.
     */
    var onNavigateInfoClick: ((LatLngAlt, LatLngAlt) -> Unit)? = null
    var onMapInfoClick: (() -> Unit)? = null
    var onWwwInfoClick: ((Www) -> Unit)? = null
    var onEmailInfoClick: ((EmailAddress) -> Unit)? = null
    var onPhoneInfoClick: ((PhoneNumbers) -> Unit)? = null

    fun getPlacementableItems(item: Placementable, locationState: LocationState): List<InfoItem> {
        return listOf(
            getMapInfoItem(item),
            getNavigationInfoItem(item, locationState)
        )
    }

    fun getDetailedItems(item: Detailed): List<InfoItem> {
        return listOf(
            getPhoneInfoItem(item.numbers),
            getWwwInfoItem(item.www),
            getEmailInfoItem(item.email)
        )
    }

    private fun getNavigationInfoItem(
        item: Positionable,
        locationState: LocationState
    ): InfoItem {
        // The user's position exists only while the location state is Success. Any other state
        // leaves it null, which disables the navigation row.
        val userLatLng =
            (locationState as? LocationState.Success)?.location?.let { location -> location.toLatLngAlt() }
        val itemLatLng = item.position
        // Both ends are needed: the user's position and the item's own position.
        val enabled = userLatLng != null && item.hasPosition
        return InfoItem(
            R.drawable.ic_directions,
            context.getString(R.string.navigate),
            if (enabled) {
                // The distance is cut down to whole meters by toLong (1234.7 becomes 1234) and
                // then formatted as km or m. Any null in the chain gives an empty subtitle through
                // orEmpty.
                userLatLng?.distanceToPoint(itemLatLng)?.toLong()?.let(::Meter)?.toString(Meter.textKmMeterFormatter)
                    ?.let { formatted ->
                        context.getString(
                            R.string.distance_from_you,
                            formatted
                        )
                    }
            } else {
                ""
            }.orEmpty(),
            enabled,
            { onNavigateInfoClick?.invoke(userLatLng!!, itemLatLng) }
        )
    }

    private fun getMapInfoItem(item: Placementable): InfoItem {
        // The map row stays usable with only an address or with only a position.
        val enabled = item.address.isNotEmpty() || item.hasPosition
        return InfoItem(
            R.drawable.ic_map,
            context.getString(R.string.map),
            (if (item.address.isNotEmpty()) {
                "${item.address}, ${item.postalCode} ${item.cityName}"
            } else context.getString(R.string.location_on_map)).trim(),
            enabled,
            { onMapInfoClick?.invoke() }
        )
    }

    private fun getEmailInfoItem(email: EmailAddress): InfoItem {
        return InfoItem(
            R.drawable.ic_info_email,
            context.getString(R.string.write),
            email.address,
            email.isValid(),
            { onEmailInfoClick?.invoke(email) }
        )
    }

    private fun getWwwInfoItem(www: Www): InfoItem {
        val enabled = www.isValid()
        return InfoItem(
            R.drawable.ic_info_www,
            context.getString(R.string.visit),
            www.url,
            enabled,
            { onWwwInfoClick?.invoke(www) }
        )
    }

    private fun getPhoneInfoItem(numbers: PhoneNumbers): InfoItem {
        return InfoItem(
            R.drawable.ic_info_phone,
            context.getString(R.string.call),
            numbers.toPrettyString(),
            numbers.isNotEmpty(),
            { onPhoneInfoClick?.invoke(numbers) }
        )
    }
}
