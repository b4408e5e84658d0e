/*
 * SimpleEvent holds one event's start and end dates, display strings, category, address, position,
 * distance from the user, photo id and free-form attributes, on top of AbstractSimpleItem. It is
 * Parcelable: writeToParcel flattens the fields in a fixed order, and the nested Creator rebuilds
 * an event by reading them back in that same order. The companion object publishes CREATOR for the
 * Android parcel machinery and a comparators list for sorting events by name, start date or
 * distance.
 */
package pl.norririo.framework.guide.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import java.util.Date
import pl.norririo.framework.core_treespot_framework.collectionSort.CollectionComparator
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.R
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem

data class SimpleEvent(
    override var id: Int,
    var dateStart: Date? = null,
    var dateEnd: Date? = null,
    var stringDateStart: String = "",
    var stringDateEnd: String = "",
    override val distanceFromUser: String = "",
    override var categoryId: Int = 0,
    override var name: String = "",
    override var address: String = "",
    override var recommended: Int = 0,
    override val numberDistanceFromUser: Long = -1,
    override var position: LatLng? = null,
    override var photoId: Int = -1,
    @Transient
    override val customAttributes: HashMap<String, Any?> = HashMap()
) : AbstractSimpleItem() {
    override val itemName: String
        get() = name
    /**
     * Both coordinate getters forward latitude and longitude, which this class does not declare
     * itself.
     */
    override val itemLatitude: Double
        get() = latitude
    override val itemLongitude: Double
        get() = longitude

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Only another SimpleEvent can compare equal, then the inherited check and matching ids.
        if (other !is SimpleEvent) return false
        // Because equals is written out, the data-class field-by-field equality is not used: two
        // events with the same id are equal whatever their dates or names, once the inherited
        // check passes.
        if (!super.equals(other)) {
            return false
        }
        return id == other.id
    }

    override fun hashCode(): Int {
        // Combines the inherited hash with id so that equal events hash alike; for example a super
        // hash of 7 and id 5 give 31 * 7 + 5 = 222.
        var result = super.hashCode()
        result = 31 * result + id
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in Creator.createFromParcel exactly; adding
     * or moving a field means changing both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeSerializable(dateStart)
        parcel.writeSerializable(dateEnd)
        parcel.writeString(stringDateStart)
        parcel.writeString(stringDateEnd)
        parcel.writeString(distanceFromUser)
        parcel.writeInt(categoryId)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeInt(recommended)
        parcel.writeLong(numberDistanceFromUser)
        // A position is written as a flag of 1 followed by the LatLng's own parcel form; an absent
        // position is written as a lone 0.
        position?.also {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        parcel.writeInt(photoId)
        // The attribute map is written as its entry count followed by key and value pairs, so the
        // reader knows how many pairs to read.
        parcel.writeInt(customAttributes.size)
        for (e in customAttributes.entries) {
            parcel.writeString(e.key)
            parcel.writeValue(e.value)
        }
    }

     class Creator : Parcelable.Creator<SimpleEvent> {
        /**
         * The constructor arguments are read positionally, in the order writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel) = SimpleEvent(
            parcel.readInt(),
            parcel.readSerializable() as Date?,
            parcel.readSerializable() as Date?,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readLong(),
            when (parcel.readInt()) {
                // A flag of 0 means no LatLng data follows, so nothing more is read for the
                // position.
                0 -> null
                else -> LatLng.CREATOR.createFromParcel(parcel)
            },
            parcel.readInt(),
            parcel.readInt().let { size ->
                HashMap<String, Any?>(size).also {
                    // Reads exactly as many pairs as the stored count; a count of 2 reads two keys
                    // and two values.
                    for (i in 0 until size) {
                        it[parcel.readString()!!] = parcel.readValue(Any::class.java.classLoader)!!
                    }
                }
            }
        )

        override fun newArray(size: Int): Array<SimpleEvent?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "SimpleEvent(id=$id, dateStart=$dateStart, dateEnd=$dateEnd, stringDateStart=$stringDateStart, stringDateEnd=$stringDateEnd, distanceFromUser=$distanceFromUser, categoryId=$categoryId, name=$name, address=$address, recommended=$recommended, numberDistanceFromUser=$numberDistanceFromUser, position=$position, photoId=$photoId, customAttributes=$customAttributes)"
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable lookup
         * finds it.
         */
        @JvmField
        val CREATOR = Creator()

        val comparators: MutableList<CollectionComparator<SimpleEvent>>
            get() {
                val comparators: MutableList<CollectionComparator<SimpleEvent>> =
                    ArrayList<CollectionComparator<SimpleEvent>>()
                // String.compareTo is case-sensitive, so "Zoo" sorts before "apple".
                comparators.add(
                    CollectionComparator<SimpleEvent>(
                        TreespotApplication.application.getString(R.string.name),
                        1,
                        false
                    ) { left, right ->
                        left.name.compareTo(right.name)
                    })
                comparators.add(
                    CollectionComparator<SimpleEvent>(
                        TreespotApplication.application.getString(R.string.date),
                        2,
                        false
                    ) { left, right ->
                        val leftDate: Date? = left.dateStart
                        // Events without a start date sort after dated ones and compare as equal
                        // among themselves.
                        val rightDate: Date? = right.dateStart
                        if (leftDate != null && rightDate != null) {
                            leftDate.compareTo(rightDate)
                        } else if (leftDate != null) {
                            -1
                        } else if (rightDate != null) {
                            1
                        } else {
                            0
                        }
                    })
                // The default distance of -1 puts events with that value ahead of any event with a
                // real distance; -1 against 250 yields -1.
                comparators.add(
                    CollectionComparator<SimpleEvent>(
                        TreespotApplication.application.getString(R.string.length),
                        3,
                        false
                    ) { left, right ->
                        if (left.numberDistanceFromUser < right.numberDistanceFromUser) {
                            -1
                        } else {
                            if (left.numberDistanceFromUser == right.numberDistanceFromUser) 0 else 1
                        }
                    })
                return comparators
            }
    }
}
