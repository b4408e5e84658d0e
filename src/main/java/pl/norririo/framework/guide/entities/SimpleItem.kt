/*
 * Holds a listed place as a data class that can be flattened into a Parcel and rebuilt by CREATOR.
 * writeToParcel and createFromParcel walk the same field order: id, category, the text fields,
 * recommended, both distance forms, an optional position, photo, weight and the custom attribute
 * map. It converts to SimpleTrip and from any AbstractSimpleItem by copying fields one to one. The
 * companion also holds name, distance and weight comparators, whose labels are read from string
 * resources once, when the companion is first initialised.
 */
package pl.norririo.framework.guide.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

import java.util.HashMap

import pl.norririo.framework.core_treespot_framework.collectionSort.CollectionComparator
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.R
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem

/**
 * Defaults mark missing values: -1L stands for an unknown numeric distance, which
 * distanceComparator relies on, and -1 is the default for photoId and weight.
 */
data class SimpleItem(override var id: Int,
                      override var categoryId: Int = 0,
                      override var name: String = "",
                      override var address: String = "",
                      override var city: String = "",
                      override var recommended: Int = 0,
                      override val distanceFromUser: String = "",
                      override val numberDistanceFromUser: Long = -1L,
                      override var position: LatLng? = null,
                      override var photoId: Int = -1,
                      override var weight: Int = -1,
                      @Transient override val customAttributes: HashMap<String, Any?> = hashMapOf()) : AbstractSimpleItem() {

    override val itemName: String
        get() = name

    override val itemLatitude: Double
        get() = latitude

    override val itemLongitude: Double
        get() = longitude

    fun asSimpleTrip() = SimpleTrip(id, distanceFromUser = distanceFromUser, categoryId = categoryId, name = name, address = address
            , city = city, recommended = recommended, numberDistanceFromUser = numberDistanceFromUser
            , position = position, photoId = photoId, weight = weight, customAttributes = customAttributes)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(categoryId)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeString(city)
        parcel.writeInt(recommended)
        parcel.writeString(distanceFromUser)
        parcel.writeLong(numberDistanceFromUser)
        // Copied to a local val because position is a mutable property and cannot be smart cast to
        // non-null.
        val position = this.position
        if (position != null) {
            parcel.writeInt(1)
            position.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(photoId)
        parcel.writeInt(weight)
        // The entry count goes first so the reader knows how many key and value pairs to consume.
        parcel.writeInt(customAttributes.size)
        for ((key, value) in customAttributes) {
            parcel.writeString(key)
            parcel.writeValue(value)
        }
    }

    companion object {

        /**
         * Arguments are positional and must stay in the constructor's parameter order; swapping
         * two same-typed ones such as name and address would still compile.
         */
        fun fromAbstractSimpleItem(abstractSimpleItem: AbstractSimpleItem) =
                SimpleItem(abstractSimpleItem.id, abstractSimpleItem.categoryId, abstractSimpleItem.name, abstractSimpleItem.address, abstractSimpleItem.city
                        , abstractSimpleItem.recommended, abstractSimpleItem.distanceFromUser, abstractSimpleItem.numberDistanceFromUser, abstractSimpleItem.position, abstractSimpleItem.photoId
                        , abstractSimpleItem.weight, abstractSimpleItem.customAttributes)

        @JvmField
        val CREATOR = object : Parcelable.Creator<SimpleItem> {
            // Reads fields in exactly the order writeToParcel writes them; Kotlin evaluates
            // arguments left to right, so reordering either side shifts every later field.
            override fun createFromParcel(parcel: Parcel) = SimpleItem(parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readString()
                    , parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readLong()
                    , if (parcel.readInt() != 0) LatLng.CREATOR.createFromParcel(parcel) else null, parcel.readInt(), parcel.readInt()
                    , HashMap<String, Any?>().let {
                map ->
                val N = parcel.readInt()
                // Runs the body N times; with N of zero the map stays empty and nothing more is
                // read.
                generateSequence { 1 }
                        .take(N)
                        .forEach {
                            map.put(parcel.readString(), parcel.readValue(Any::class.java.classLoader))
                        }
                map
            })

            override fun newArray(size: Int): Array<SimpleItem?> = arrayOfNulls(size)
        }

        /**
         * String.compareTo orders by character code, so it is case-sensitive and "Zoo" sorts
         * before "apple".
         */
        val nameComparator = CollectionComparator<SimpleItem>(
                TreespotApplication.application.getString(R.string.sort_by_name)
                , 1
                , false
                , comparator = { a, b -> a.name.compareTo(b.name) })

        // Items with unknown distance (-1) are sorted last
        val distanceComparator = CollectionComparator<SimpleItem>(
                TreespotApplication.application.getString(R.string.sort_by_distance_from_current_location)
                , 2
                , false
                , comparator = { a, b ->
            val d = run {
                // For example, a unknown and b at 500 give d = Long.MAX_VALUE and d2 = 500, so the
                // result is +1; two unknown items compare as equal.
                val dMaxValue = Long.MAX_VALUE
                if (a.numberDistanceFromUser == -1L) dMaxValue else a.numberDistanceFromUser
            }
            val d2 = run {
                val d2MaxValue = Long.MAX_VALUE
                if (b.numberDistanceFromUser == -1L) d2MaxValue else b.numberDistanceFromUser
            }
            when {
                d < d2 -> -1
                d == d2 -> 0
                else -> +1
            }
        })

        /**
         * Compares the raw weight, so items left at the default -1 sort ahead of any item with
         * weight 0 or more.
         */
        val weightComparator = CollectionComparator<SimpleItem>(
                TreespotApplication.application.getString(R.string.sort_by_weight)
                , 3
                , false
                , comparator = { a, b ->
            a.weight.compareTo(b.weight)
        })

        val comparators
            get() = listOf(
                nameComparator
                , distanceComparator
                , weightComparator

        )
    }

    /**
     * Replaces the data class's generated equality: the parent's equals must agree, and this class
     * adds only the id comparison.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimpleItem) return false
        if (!super.equals(other)) return false

        return id == other.id
    }

    /**
     * Mixes the parent's hash with id, for example a parent hash of 7 and id 5 give 31 * 7 + 5 =
     * 222.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + id
        return result
    }

}
