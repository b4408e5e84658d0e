/*
 * A dated item with a position, address and category. It can open the calendar's insert screen
 * filled with its title and time span. It also builds thumbnail and category-icon URLs from its
 * picture and category ids. Identity comparison uses the item id, and only between two Events.
 */
package pl.norririo.treespot.guideCommon.event

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import java.util.Date
import pl.norririo.library.android_utils_library.toDefaultString
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.baseItem.Placementable

class Event(
    override val id: ItemId,
    override val position: LatLngAlt,
    override val name: String,
    override val categoryId: Int,
    private val pictureId: Int,
    val startDate: Date,
    val endDate: Date,
    override val address: String,
    override val postalCode: String,
    override val cityName: String,
): BasePositionableItem, Placementable {
    /**
     * Anything that is not an Event compares as false, even when the ids match.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean =
        if (other is Event) id == other.id else false

    /**
     * Only opens the calendar app's insert screen, and the user confirms there. Start and end are
     * sent as epoch milliseconds from Date.time, and the event is marked busy.
     */
    fun putToCalendar(context: Context) {
        val eventIntent =
            Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate.time)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate.time)
                .putExtra(CalendarContract.Events.TITLE, name)
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
        context.startActivity(eventIntent)
    }

    /**
     * The thumbnail uses the private pictureId, while the category photo below uses categoryId.
     */
    override fun getThumbPhoto(size: ImageSize): Photo.Url =
        Photo.Url(UrlProvider.getItemPictureUrl(pictureId, size))

    fun getCategoryPhoto(size: ImageSize): Photo.Url =
        Photo.Url(UrlProvider.getCategoryIconUrl(categoryId, size))


    /**
     * Gives the name followed by the start and end dates joined by " - ", each formatted with
     * toDefaultString.
     */
    override fun toString(): String =
        "$name ${startDate.toDefaultString()} - ${endDate.toDefaultString()}"
}
