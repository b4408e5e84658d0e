/*
 * Defines a closed set of small immutable modifier values that callers collect into a list, look
 * up by type with get, check through isValid and send across Android Parcels. Each subclass that
 * carries data writes its fields in a fixed order in writeToParcel and reads them back in that
 * same order in a Parcel constructor, which its CREATOR calls. If the two sides fall out of step,
 * later fields are read from the wrong bytes. Lists travel as a size Int followed by each element,
 * and enum values travel as their name strings. The two singleton objects write only a marker Int,
 * and their CREATOR hands back the shared instance.
 */
package pl.norririo.treespot.guideCommon.modifier

import android.os.Parcel
import android.os.Parcelable
import com.github.alvezo.coroutineLocation.state.LocationState
import java.util.Date
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.units_library.distance.Kilometer
import pl.norririo.library.units_library.time.Minute
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLngAlt
import pl.norririo.treespot.guideCommon.category.Category as GuideCategory
import pl.norririo.treespot.guideCommon.item.ItemId

sealed class ItemModifier : Parcelable {

    /**
     * Defaults to true. Only Category, Distance, Duration and Limit override it with a check on
     * their own fields, so every other modifier always reports itself valid.
     */
    open val isValid = true

    companion object {
        /**
         * Returns the first modifier of type T in list order, or null if there is none. Duplicates
         * are ignored rather than merged: for listOf(Name("a"), Limit(10), Limit(5)), get<Limit>
         * returns Limit(10). The function is inline with a reified T so that filterIsInstance can
         * test the runtime type.
         */
        inline fun <reified T : ItemModifier> get(modifiers: List<ItemModifier>): T? {
            return modifiers.filterIsInstance<T>().firstOrNull()
        }

        /**
         * Only a LocationState.Success yields a modifier. Every other state returns null, so
         * callers must be ready to receive no sort. The result is always a Sort.UserLocation,
         * which is fixed to ascending.
         */
        fun create(locationState: LocationState): ItemModifier? {
            return if (locationState is LocationState.Success) {
                Sort.UserLocation(locationState.location.toLatLngAlt())
            } else {
                null
            }
        }
    }

    /**
     * Carries a single ItemId. The Parcel layout is whatever ItemId itself writes and reads back.
     */
    class Id(
        val itemId: ItemId
    ) : ItemModifier() {

        /**
         * Reads exactly what ItemId.writeToParcel wrote, by delegating to ItemId's own Creator.
         */
        constructor(parcel: Parcel) : this(
            ItemId.CREATOR.createFromParcel(parcel)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Passes 0 as the flags to ItemId rather than forwarding the flags it received.
            itemId.writeToParcel(parcel, 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Id> {
            override fun createFromParcel(parcel: Parcel) = Id(parcel)

            override fun newArray(size: Int): Array<Id?> = arrayOfNulls(size)
        }
    }

    /**
     * Singleton with no fields. Only a marker Int goes into the Parcel, so that unparcelling can
     * tell a real value from an absent one.
     */
    object Favourites : ItemModifier(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes 1 so that the Creator below sees a nonzero marker and returns the singleton.
            parcel.writeInt(1)
        }

        override fun describeContents(): Int = 0

        @JvmField
        val CREATOR = object : Parcelable.Creator<Favourites?> {
            // A nonzero marker returns the existing singleton instead of a new instance. A 0
            // returns null, which is why the Creator is typed with Favourites?.
            override fun createFromParcel(parcel: Parcel) =
                if (parcel.readInt() != 0) Favourites else null

            override fun newArray(size: Int): Array<Favourites?> = arrayOfNulls(size)

        }
    }

    /**
     * Singleton with the same marker scheme as Favourites: it writes 1, and any nonzero marker
     * read back gives the singleton.
     */
    object WithPosition: ItemModifier(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int = 0

        @JvmField
        val CREATOR = object : Parcelable.Creator<WithPosition?> {
            // Returns null for a 0 marker, so the element type is nullable.
            override fun createFromParcel(parcel: Parcel) = if (parcel.readInt() != 0) WithPosition else null

            override fun newArray(size: Int): Array<WithPosition?> = arrayOfNulls(size)
        }
    }

    /**
     * Holds a single non-null string. A data class, so two Name values with equal text compare
     * equal.
     */
    data class Name(
        val name: String
    ) : ItemModifier() {

        /**
         * The !! throws a NullPointerException if a null string is read. This cannot happen for
         * data written by writeToParcel, because name is non-null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Name> {
            override fun createFromParcel(parcel: Parcel) = Name(parcel)

            override fun newArray(size: Int): Array<Name?> = arrayOfNulls(size)
        }
    }

    /**
     * A single Boolean travels as an Int.
     */
    data class WithPublicCategory(
        val inclusive: Boolean
    ) : ItemModifier() {

        /**
         * Any nonzero Int reads back as true. writeToParcel only ever writes 1 or 0.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt() != 0
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (inclusive) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<WithPublicCategory> {
            override fun createFromParcel(parcel: Parcel) = WithPublicCategory(parcel)

            override fun newArray(size: Int): Array<WithPublicCategory?> = arrayOfNulls(size)
        }
    }

    /**
     * Holds a list of GuideCategory.Child. It counts as valid only when that list is non-empty.
     */
    data class Category(
        val categories: List<GuideCategory.Child>
    ) : ItemModifier() {

        /**
         * Reads the size first, then that many children through Child's own Creator. A size of 0
         * gives an empty list, which isValid then rejects.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt().let { size ->
                (0 until size).map {
                    GuideCategory.Child.CREATOR.createFromParcel(parcel)
                }
            }
        )

        /**
         * An empty category list is invalid. A list of one or more children is valid.
         */
        override val isValid: Boolean
            get() = categories.isNotEmpty()

        /**
         * Writes the size before the elements so that the Parcel constructor knows how many
         * children to read. Two children give the Int 2, then child 0, then child 1.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(categories.size)
            // Writes each child in list order. The list produced by map is thrown away; only the
            // writes matter.
            categories.map {
                it.writeToParcel(parcel, 0)
            }
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Category> {
            override fun createFromParcel(parcel: Parcel) = Category(parcel)

            override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
        }
    }

    /**
     * Holds a list of category ids. There is no isValid override, so an empty list still counts as
     * valid.
     */
    data class CategoryIds(
        val ids: List<Int>
    ) : ItemModifier() {

        /**
         * Reads the size, then that many Ints. The data [3, 7] arrives as 2, 3, 7.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt().let { size ->
                (0 until size).map {
                    parcel.readInt()
                }
            }
        )

        /**
         * Writes the size prefix first, matching the read order in the Parcel constructor.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(ids.size)
            ids.forEach {
                parcel.writeInt(it)
            }
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<CategoryIds> {
            override fun createFromParcel(parcel: Parcel) = CategoryIds(parcel)

            override fun newArray(size: Int): Array<CategoryIds?> = arrayOfNulls(size)
        }
    }

    /**
     * Uses the same size-then-Ints layout as CategoryIds. The two types are told apart only by
     * their class. An empty list is also valid here.
     */
    data class ExcludeCategoryIds(
        val ids: List<Int>
    ) : ItemModifier() {

        /**
         * Reads the size, then that many Ints, mirroring writeToParcel.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt().let { size ->
                (0 until size).map {
                    parcel.readInt()
                }
            }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(ids.size)
            ids.forEach {
                parcel.writeInt(it)
            }
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<ExcludeCategoryIds> {
            override fun createFromParcel(parcel: Parcel) = ExcludeCategoryIds(parcel)

            override fun newArray(size: Int): Array<ExcludeCategoryIds?> = arrayOfNulls(size)
        }
    }

    /**
     * Holds a list of multimedia types. The vararg constructor allows WithMultimedia(a, b) in
     * place of WithMultimedia(listOf(a, b)).
     */
    data class WithMultimedia(
        val multimediaType: List<MultimediaType>
    ) : ItemModifier() {

        constructor(vararg multimediaType: MultimediaType) : this(multimediaType.toList())

        /**
         * Each element is restored by constant name through valueOf. A name that no longer matches
         * a constant throws IllegalArgumentException, while reordering the constants does not
         * affect decoding.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt().let { size ->
                (0 until size).map {
                    MultimediaType.valueOf(parcel.readString()!!)
                }
            }
        )

        /**
         * Writes the count, then each constant's name string in list order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(multimediaType.size)
            multimediaType.forEach {
                parcel.writeString(it.name)
            }
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<WithMultimedia> {
            override fun createFromParcel(parcel: Parcel) = WithMultimedia(parcel)

            override fun newArray(size: Int): Array<WithMultimedia?> = arrayOfNulls(size)
        }
    }

    /**
     * A single Boolean sent as 1 or 0. Any nonzero Int reads back as true.
     */
    data class Recommended(
        val inclusive: Boolean
    ) : ItemModifier() {

        constructor(parcel: Parcel) : this(
            parcel.readInt() != 0
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (inclusive) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Recommended> {
            override fun createFromParcel(parcel: Parcel) = Recommended(parcel)

            override fun newArray(size: Int): Array<Recommended?> = arrayOfNulls(size)
        }
    }

    /**
     * A closed pair of modifiers, each of which wraps one ItemId and parcels it through ItemId's
     * own format.
     */
    sealed class Related : ItemModifier() {

        /**
         * Wraps the id of an event item. There is no equals override, so two instances holding the
         * same id are not equal.
         */
        class PlacesRelatedToEvent(
            val eventId: ItemId
        ) : Related() {

            constructor(parcel: Parcel) : this(
                ItemId.CREATOR.createFromParcel(parcel)
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                eventId.writeToParcel(parcel, 0)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<PlacesRelatedToEvent> {
                override fun createFromParcel(parcel: Parcel) = PlacesRelatedToEvent(parcel)

                override fun newArray(size: Int): Array<PlacesRelatedToEvent?> = arrayOfNulls(size)
            }
        }

        /**
         * Wraps the id of a place item. Like PlacesRelatedToEvent, it is a plain class with
         * identity equality.
         */
        class TripsRelatedToPlace(
            val placeId: ItemId
        ) : Related() {

            constructor(parcel: Parcel) : this(
                ItemId.CREATOR.createFromParcel(parcel)
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                placeId.writeToParcel(parcel, 0)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<TripsRelatedToPlace> {
                override fun createFromParcel(parcel: Parcel) = TripsRelatedToPlace(parcel)

                override fun newArray(size: Int): Array<TripsRelatedToPlace?> = arrayOfNulls(size)
            }

        }
    }

    /**
     * Holds one TripDifficulty, which travels as its constant name.
     */
    data class Difficulty(
        val difficulty: TripDifficulty
    ) : ItemModifier() {

        /**
         * Restores the value with TripDifficulty.valueOf. A missing string throws through !!, and
         * an unknown name throws IllegalArgumentException.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!.let(TripDifficulty::valueOf)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(difficulty.name)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Difficulty> {
            override fun createFromParcel(parcel: Parcel) = Difficulty(parcel)

            override fun newArray(size: Int): Array<Difficulty?> = arrayOfNulls(size)
        }
    }

    /**
     * A kilometre range. Both bounds are Parcelables and are written and read in from, to order.
     */
    data class Distance(
        val from: Kilometer,
        val to: Kilometer
    ) : ItemModifier() {

        /**
         * Reads with Distance's class loader so that Kilometer can be found. The !! fails if a
         * null Parcelable was read.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable(Distance::class.java.classLoader)!!,
            parcel.readParcelable(Distance::class.java.classLoader)!!
        )

        /**
         * Requires a strictly increasing range. From 2 to 5 is valid, while from 5 to 5 and from 6
         * to 5 are invalid.
         */
        override val isValid: Boolean
            get() = from.value < to.value

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(from, flags)
            parcel.writeParcelable(to, flags)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Distance> {
            override fun createFromParcel(parcel: Parcel) = Distance(parcel)

            override fun newArray(size: Int): Array<Distance?> = arrayOfNulls(size)
        }
    }

    /**
     * A minute range with the same from, to layout and the same strictness rule as Distance.
     */
    data class Duration(
        val from: Minute,
        val to: Minute
    ) : ItemModifier() {

        /**
         * Uses Duration's class loader to locate Minute. Each !! throws if null was read.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable(Duration::class.java.classLoader)!!,
            parcel.readParcelable(Duration::class.java.classLoader)!!
        )

        /**
         * Valid only when from is below to. From 30 to 30 is rejected.
         */
        override val isValid: Boolean
            get() = from.value < to.value

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(from, flags)
            parcel.writeParcelable(to, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Duration> {
            override fun createFromParcel(parcel: Parcel): Duration {
                return Duration(parcel)
            }

            override fun newArray(size: Int): Array<Duration?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Pairs an Int id with a string value. Both travel in id, value order.
     */
    class EnumParam(
        val id: Int,
        val value: String
    ) : ItemModifier() {

        /**
         * Reads the Int before the string, in the same order writeToParcel writes them.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(value)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<EnumParam> {
            override fun createFromParcel(parcel: Parcel) = EnumParam(parcel)

            override fun newArray(size: Int): Array<EnumParam?> = arrayOfNulls(size)
        }
    }

    /**
     * An id plus two Doubles. There is no isValid override, so a start greater than the end is
     * still reported valid.
     */
    class FloatRangeParam(
        val id: Int,
        val startValue: Double,
        val endValue: Double
    ) : ItemModifier() {

        /**
         * Reads id, startValue and endValue in the order writeToParcel writes them.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readDouble(),
            parcel.readDouble()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeDouble(startValue)
            parcel.writeDouble(endValue)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<FloatRangeParam> {
            override fun createFromParcel(parcel: Parcel) = FloatRangeParam(parcel)

            override fun newArray(size: Int): Array<FloatRangeParam?> = arrayOfNulls(size)
        }
    }

    /**
     * A single Int count.
     */
    data class Limit(
        val limit: Int
    ) : ItemModifier() {

        constructor(parcel: Parcel) : this(
            parcel.readInt()
        )

        /**
         * Only positive limits are valid. Limit(0) and Limit(-1) are rejected, while Limit(1)
         * passes.
         */
        override val isValid: Boolean
            get() = limit > 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(limit)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Limit> {
            override fun createFromParcel(parcel: Parcel): Limit {
                return Limit(parcel)
            }

            override fun newArray(size: Int): Array<Limit?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A closed set of date constraints. Each Date travels through Java serialization instead of as
     * a primitive.
     */
    sealed class StartDate : ItemModifier() {

        /**
         * A pair of dates with no ordering check, so isValid stays true even when dateFrom is
         * after dateTo.
         */
        data class FromTo(
            val dateFrom: Date,
            val dateTo: Date,
        ) : StartDate() {

            /**
             * Casts each deserialized object to Date, in the same from, to order that
             * writeToParcel uses.
             */
            constructor(parcel: Parcel) : this(
                parcel.readSerializable() as Date,
                parcel.readSerializable() as Date
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeSerializable(dateFrom)
                parcel.writeSerializable(dateTo)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<FromTo> {
                override fun createFromParcel(parcel: Parcel): FromTo {
                    return FromTo(parcel)
                }

                override fun newArray(size: Int): Array<FromTo?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * A single lower-bound date, serialized the same way as in FromTo.
         */
        data class From(
            val dateFrom: Date
        ) : StartDate() {

            constructor(parcel: Parcel) : this(
                parcel.readSerializable() as Date
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeSerializable(dateFrom)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<From> {
                override fun createFromParcel(parcel: Parcel): From {
                    return From(parcel)
                }

                override fun newArray(size: Int): Array<From?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Base for the sort orders. ascending is set once through the constructor. Inside Sort, the
     * simple names StartDate, Name, Category and Duration refer to the nested classes below rather
     * than to the outer filters of the same names.
     */
    sealed class Sort(
        val ascending: Boolean
    ) : ItemModifier() {

        /**
         * Passes asc through to ascending. Only asc is parcelled, and ascending is rebuilt from it
         * by the constructor.
         */
        data class StartDate(
            val asc: Boolean
        ) : Sort(asc) {

            /**
             * Any nonzero Int means ascending.
             */
            constructor(parcel: Parcel) : this(
                parcel.readInt() != 0
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(if (asc) 1 else 0)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<StartDate> {
                override fun createFromParcel(parcel: Parcel) = StartDate(parcel)

                override fun newArray(size: Int): Array<StartDate?> = arrayOfNulls(size)
            }
        }

        /**
         * Passes asc through to ascending and parcels only that flag as 1 or 0.
         */
        data class Name(
            val asc: Boolean
        ) : Sort(asc) {

            constructor(parcel: Parcel) : this(
                parcel.readInt() != 0
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(if (asc) 1 else 0)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<Name> {
                override fun createFromParcel(parcel: Parcel) = Name(parcel)

                override fun newArray(size: Int): Array<Name?> = arrayOfNulls(size)
            }
        }

        /**
         * Same layout as the other flag-only sorts: a single Int holding asc.
         */
        data class ModifyDate(
            val asc: Boolean
        ) : Sort(asc) {

            constructor(parcel: Parcel) : this(
                parcel.readInt() != 0
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(if (asc) 1 else 0)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<ModifyDate> {
                override fun createFromParcel(parcel: Parcel) = ModifyDate(parcel)

                override fun newArray(size: Int): Array<ModifyDate?> = arrayOfNulls(size)
            }
        }

        /**
         * A sort by category. It shadows the outer Category filter within Sort, but this one
         * carries only a direction.
         */
        data class Category(
            val asc: Boolean
        ) : Sort(asc) {

            constructor(parcel: Parcel) : this(
                parcel.readInt() != 0
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(if (asc) 1 else 0)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<Category> {
                override fun createFromParcel(parcel: Parcel) = Category(parcel)

                override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
            }
        }

        /**
         * The only sort whose direction is fixed. It always passes true to Sort and parcels only
         * the location.
         */
        data class UserLocation(
            val latLngAlt: LatLngAlt
        ) : Sort(true) {

            /**
             * Reads the location through Java serialization. writeSerializable accepts only a
             * Serializable, so this compiles only while LatLngAlt stays Serializable.
             */
            constructor(parcel: Parcel) : this(
                parcel.readSerializable() as LatLngAlt
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeSerializable(latLngAlt)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<UserLocation> {
                override fun createFromParcel(parcel: Parcel) = UserLocation(parcel)

                override fun newArray(size: Int): Array<UserLocation?> = arrayOfNulls(size)
            }
        }

        /**
         * Flag-only sort. asc is written as 1 or 0 and read back with nonzero treated as true.
         */
        data class Length(
            val asc: Boolean
        ) : Sort(asc) {

            constructor(parcel: Parcel) : this(
                parcel.readInt() != 0
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(if (asc) 1 else 0)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<Length> {
                override fun createFromParcel(parcel: Parcel) = Length(parcel)

                override fun newArray(size: Int): Array<Length?> = arrayOfNulls(size)
            }
        }

        /**
         * Flag-only sort. Within Sort, this name hides the outer Duration range filter.
         */
        data class Duration(
            val asc: Boolean
        ) : Sort(asc) {

            constructor(parcel: Parcel) : this(
                parcel.readInt() != 0
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(if (asc) 1 else 0)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<Duration> {
                override fun createFromParcel(parcel: Parcel) = Duration(parcel)

                override fun newArray(size: Int): Array<Duration?> = arrayOfNulls(size)
            }
        }

        /**
         * The last flag-only sort. It parcels asc as a single Int, like its siblings.
         */
        data class Weight(
            val asc: Boolean
        ) : Sort(asc) {

            constructor(parcel: Parcel) : this(
                parcel.readInt() != 0
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(if (asc) 1 else 0)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<Weight> {
                override fun createFromParcel(parcel: Parcel) = Weight(parcel)

                override fun newArray(size: Int): Array<Weight?> = arrayOfNulls(size)
            }
        }
    }
}
