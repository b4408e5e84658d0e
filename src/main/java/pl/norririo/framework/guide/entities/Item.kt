/*
 * Holds one guide entry and can open the device calendar's insert screen for it when both start
 * and end dates are set. It also implements Parcelable by hand. writeToParcel and the CREATOR must
 * read and write fields in the same order, because Parcel values carry no names: any change to one
 * side must be mirrored in the other. Nullable values are stored with a 1/0 marker or as
 * Serializable, and lists are stored with their size first.
 */
package pl.norririo.framework.guide.entities

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.provider.CalendarContract

import com.google.android.gms.maps.model.LatLng

import java.util.Date

import pl.norririo.framework.core_treespot_framework.entities.Multimedia
import pl.norririo.framework.guide.entities.abstractEntities.AbstractItem
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

data class Item(
    override var id: Int = 0,
    override var categoryId: Int = 0,
    override var parentId: Int = 0,
    override var position: LatLng? = null,
    override var postalCode: String = "",
    override var www: String = "",
    override var email: String = "",
    override var recommended: Int = 0,
    override var name: String = "",
    override var address: String = "",
    override var city: String = "",
    override var dateExpire: Date? = null,
    override var dateModify: Date? = null,
    override var dateAdd: Date? = null,
    override var phone: List<String> = emptyList(),
    override var description: String = "",
    override var categoryType: CategoryType = CategoryType.ERROR,
    override var isInPlanner: Boolean = false,
    override var dateEnd: Date? = null,
    override var dateStart: Date? = null,
    override var objectId: Int = 0,
    override var categoriesIds: List<ItemCategory> = emptyList(),
    override var multimediaList: List<Multimedia> = emptyList()
) : AbstractItem(id),
    Parcelable {
    /**
     * Exposes the item through AbstractItem's generic accessors; latitude and longitude themselves
     * come from AbstractItem.
     */
    override val itemName: String get() = name

    override val itemLatitude: Double get() = latitude
    override val itemLongitude: Double get() = longitude

    /**
     * Returns true only when an insert intent was started; the caller learns nothing about whether
     * the user saved the event.
     */
    fun putItemToCalendar(context: Context): Boolean {
        val beginTime = dateStart?.time
        val endTime = dateEnd?.time

        // If either date is missing, nothing is launched and false is returned, so a one-sided
        // range never reaches the calendar.
        return if (beginTime != null && endTime != null) {
            val intent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                .putExtra(CalendarContract.Events.TITLE, this.name)
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
            context.startActivity(intent)
            true
        } else {
            false
        }
    }

    /**
     * No file descriptors are written, so 0 is the correct flag set.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeInt(this.categoryId)
        dest.writeInt(this.parentId)
        // A 1 or 0 marker comes before the optional LatLng, so the reader knows whether to call
        // LatLng.CREATOR or leave position null.
        if (this.position != null) {
            dest.writeInt(1)
            this.position!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(this.postalCode)
        dest.writeString(this.www)
        dest.writeString(this.email)
        dest.writeInt(this.recommended)
        dest.writeString(this.name)
        dest.writeString(this.address)
        dest.writeString(this.city)
        // Serializable writes accept null, so the nullable dates need no separate marker.
        dest.writeSerializable(this.dateExpire)
        dest.writeSerializable(this.dateModify)
        dest.writeSerializable(this.dateAdd)
        dest.writeStringList(this.phone)
        dest.writeString(this.description)
        // The enum is stored by constant name and restored with valueOf, so renaming a
        // CategoryType constant breaks reading parcels written earlier.
        dest.writeString(this.categoryType.name)
        dest.writeInt(if (this.isInPlanner) 1 else 0)
        dest.writeSerializable(this.dateEnd)
        dest.writeSerializable(this.dateStart)
        dest.writeInt(this.objectId)
        // Each list is written as its size followed by its elements. For example, two categories
        // give the value 2 and then two ItemCategory bodies.
        dest.writeInt(this.categoriesIds.size)
        for (categoriesId in this.categoriesIds) {
            // ItemCategory is written without a class header, so the reader must call
            // ItemCategory.CREATOR directly instead of readParcelable.
            categoriesId.writeToParcel(dest, 0)
        }
        dest.writeInt(this.multimediaList.size)
        for (multimedia in this.multimediaList) {
            // writeParcelable adds the class name, which readParcelable uses with the supplied
            // class loader to rebuild each Multimedia.
            dest.writeParcelable(multimedia, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Item> = object : Parcelable.Creator<Item> {
            override fun createFromParcel(`in`: Parcel): Item {
                val id = `in`.readInt()
                val categoryId = `in`.readInt()
                val parentId = `in`.readInt()
                // Reads the presence marker written before the position.
                val position = if (`in`.readInt() != 0) LatLng.CREATOR.createFromParcel(`in`) else null
                // The !! calls match the non-null String properties, which were written as
                // non-null values.
                val postalCode = `in`.readString()!!
                val www = `in`.readString()!!
                val email = `in`.readString()!!
                val recommended = `in`.readInt()
                val name = `in`.readString()!!
                val address = `in`.readString()!!
                val city = `in`.readString()!!
                val dateExpire = `in`.readSerializable() as Date?
                val dateModify = `in`.readSerializable() as Date?
                val dateAdd = `in`.readSerializable() as Date?
                val phone = `in`.createStringArrayList()!!
                val description = `in`.readString()!!
                val categoryType = CategoryType.valueOf(`in`.readString()!!)
                val isInPlanner = `in`.readInt() != 0
                val dateEnd = `in`.readSerializable() as Date?
                val dateStart = `in`.readSerializable() as Date?
                val objectId = `in`.readInt()
                // Reads the size that writeToParcel stored, then reads exactly that many
                // ItemCategory entries.
                val categoriesIds = mutableListOf<ItemCategory>()
                var i = 0
                var count = `in`.readInt()

                while (i < count) {
                    categoriesIds.add(ItemCategory.CREATOR.createFromParcel(`in`))
                    ++i
                }

                val multimediaList = mutableListOf<Multimedia>()
                i = 0
                count = `in`.readInt()

                while (i < count) {
                    // The result is cast to Multimedia and asserted non-null, since multimediaList
                    // holds no nulls.
                    multimediaList.add((`in`.readParcelable<Parcelable?>(
                        Item::class.java.classLoader) as Multimedia?)!!)
                    ++i
                }

                // Arguments are passed by position, so they must follow the constructor's
                // parameter order.
                return Item(
                    id, categoryId, parentId, position, postalCode, www, email, recommended, name,
                    address, city, dateExpire, dateModify, dateAdd, phone, description, categoryType,
                    isInPlanner, dateEnd, dateStart, objectId, categoriesIds, multimediaList)
            }

            // Required by Parcelable.Creator for typed arrays; the slots start as null.
            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }
    }
}
