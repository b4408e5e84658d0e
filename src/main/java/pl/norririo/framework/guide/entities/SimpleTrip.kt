/*
 * Holds one trip's data: distance, walking durations, difficulty, and the listing fields declared
 * by AbstractSimpleItem. It can also produce a plain SimpleItem from those fields. The companion
 * holds ready-made sort comparators, labelled with localized strings read from the running
 * application, and lists them through comparators. writeToParcel and Creator.createFromParcel must
 * handle the same fields in the same order, because a parcel carries values by position, not by
 * name.
 */
package pl.norririo.framework.guide.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

import pl.norririo.framework.core_treespot_framework.collectionSort.CollectionComparator
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.R
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem
import pl.norririo.library.units_library.time.Minute

data class SimpleTrip(
        override var id: Int,
        var distance: Double = 0.0,
        var duration: Minute = Minute(0),
        var reversed_duration: Minute = Minute(0),
        var difficulty: Int = 0,
        override val distanceFromUser: String = "",
        override var categoryId: Int = 0,
        override var name: String = "",
        override var address: String = "",
        override var city: String = "",
        override var recommended: Int = 0,
        override val numberDistanceFromUser: Long = -1,
        override var position: LatLng? = null,
        override var photoId: Int = -1,
        override var weight: Int = -1,
        override val customAttributes: HashMap<String, Any?> = hashMapOf()
) : AbstractSimpleItem() {
    /**
     * Delegates to the app-wide settings object, passing this trip's distance, category and id, so
     * the result can change whenever those fields change.
     */
    fun calculateTripDuration() = TreespotApplication.settings.calculateTripDuration(distance, categoryId, id)

    /**
     * Arguments are passed by position, so their order must follow SimpleItem's constructor;
     * distance, both durations and difficulty are not carried over.
     */
    fun asSimpleItem() = SimpleItem(id, categoryId, name, address, city, recommended, distanceFromUser, numberDistanceFromUser, position, photoId, weight, customAttributes)

    override val itemName: String
        get() = name

    override val itemLatitude: Double
        get() = latitude

    override val itemLongitude: Double
        get() = longitude

    /**
     * Equality and hashing come from the AbstractSimpleItem base plus id; only another SimpleTrip
     * can compare equal.
     */
    override fun equals(other: Any?): Boolean {
        // Two trips are equal only when the base-class comparison passes and the ids match, so two
        // trips with the same id but different base-class state are not equal.
        if (this === other) return true
        if (other !is SimpleTrip) return false
        if (!super.equals(other)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Folds id into the base hash with the usual 31 multiplier, which keeps hashCode
        // consistent with equals.
        result = 31 * result + id
        return result
    }


    companion object {
        /**
         * These comparators are built when the companion is first initialized, and that reads
         * string resources through TreespotApplication.application, so the application must
         * already be set up by then.
         */
        val nameComparator = CollectionComparator<SimpleTrip>(
                TreespotApplication.application.getString(R.string.sort_by_name),
                1,
                reversed = false
        ) { a, b ->
            a.name.compareTo(b.name)
        }

        // trips without a known length (0.0) are sorted last
        val lengthComparator = CollectionComparator<SimpleTrip>(
                TreespotApplication.application.getString(R.string.sort_by_length),
                2,
                reversed = false
        )
        { a, b ->
            (if (a.distance == 0.0) Double.MAX_VALUE else a.distance)
                    .compareTo((if (b.distance == 0.0) Double.MAX_VALUE else b.distance))
        }

        /**
         * Sorts by the raw minute value in ascending order; unlike length, a zero duration gets no
         * special case and sorts first.
         */
        val durationComparator = CollectionComparator<SimpleTrip>(
                TreespotApplication.application.getString(R.string.sort_by_duration),
                3,
                reversed = false
        )
        { a, b ->
            a.duration.value.compareTo(b.duration.value)
        }

        /**
         * Ascending order, so the default difficulty of 0 comes before every positive level.
         */
        val difficultyComparator = CollectionComparator<SimpleTrip>(
                TreespotApplication.application.getString(R.string.sort_by_difficulty),
                4,
                reversed = false
        )
        { a, b ->
            a.difficulty.compareTo(b.difficulty)
        }

        // highest weight first
        val weightComparator = CollectionComparator<SimpleTrip>(
            TreespotApplication.application.getString(R.string.sort_by_weight),
            6,
            reversed = false) {
            // Comparing b with a reverses the natural order; for example, weights 5, -1 and 10
            // sort as 10, 5, -1, so the default weight of -1 ends up last.
            a, b ->
            b.weight.compareTo(a.weight)
        }

        // an unknown distance from the user (-1) is sorted last
        val distanceComparator by lazy { CollectionComparator<SimpleTrip>(
                TreespotApplication.application.getString(R.string.sort_by_distance_from_current_location),
                5,
                reversed = false
        )
        { a, b ->
            val aDistance = a.numberDistanceFromUser.let { value -> if (value == -1L) Long.MAX_VALUE else value }
            // Mapping -1 to Long.MAX_VALUE pushes unknown distances behind every real value; for
            // example, 300, -1 and 120 sort as 120, 300, -1. Because this comparator is lazy, it
            // is only built when it is first used.
            val bDistance = b.numberDistanceFromUser.let { value -> if (value == -1L) Long.MAX_VALUE else value }
            aDistance.compareTo(bDistance)
        }
        }
        /**
         * Builds a new list on every read, in the same order as the numeric ids 1 to 6 passed to
         * each comparator.
         */
        val comparators: List<CollectionComparator<SimpleTrip>>
            get() = listOf(nameComparator, lengthComparator, durationComparator, difficultyComparator, distanceComparator, weightComparator)

        @JvmField
        val CREATOR: Parcelable.Creator<SimpleTrip> = Creator()
    }

    class Creator : Parcelable.Creator<SimpleTrip> {
        /**
         * Reads values in exactly the order writeToParcel writes them. Position is read only when
         * its presence flag is non-zero, and the map is rebuilt from a pair count followed by that
         * many key/value pairs.
         */
        override fun createFromParcel(parcel: Parcel) = SimpleTrip(
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readParcelable(SimpleTrip::class.java.classLoader)!!,
                parcel.readParcelable(SimpleTrip::class.java.classLoader)!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readLong(),
                if (parcel.readInt() != 0) LatLng.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt().let { r -> val result = hashMapOf<String, Any?>(); repeat(r) { result[parcel.readString()] = parcel.readValue(Any::class.java.classLoader) }; result }
        )

        /**
         * Returns an empty array of the requested size, filled with nulls, for the framework to
         * fill.
         */
        override fun newArray(size: Int): Array<SimpleTrip?> = arrayOfNulls(size)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(id)
            writeDouble(distance)
            writeParcelable(duration, flags)
            writeParcelable(reversed_duration, flags)
            writeInt(difficulty)
            writeString(distanceFromUser)
            writeInt(categoryId)
            writeString(name)
            writeString(address)
            writeString(city)
            writeInt(recommended)
            writeLong(numberDistanceFromUser)
            // The 1/0 flag written before the coordinates tells the reader whether a LatLng
            // follows, since a missing position writes nothing else.
            if (position != null) {
                writeInt(1)
                position!!.writeToParcel(this, 0)
            } else writeInt(0)
            writeInt(photoId)
            writeInt(weight)
            // The entry count goes first so the reader knows how many pairs to read back. Each
            // value goes through writeValue, so it must be a type that Parcel can write.
            writeInt(customAttributes.count())
            customAttributes.forEach {
                writeString(it.key)
                writeValue(it.value)
            }
        }

    }
}
