/*
 * Pairs a show time with the venue that hosts it, by venue id and name, and carries it across
 * Android components as a Parcelable. Fields are written and read back in the same positional
 * order, and equals and hashCode cover all four properties.
 */
package pl.norririo.framework.repertoire.entities

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import pl.norririo.library.baseEntity.Entity

data class VenueShowTime(
	var itemId: Int,
	var venueItemId: Int = 0,
	var time: Date? = null,

	var venueName: String = ""
) : Entity(itemId), Parcelable {

	override fun toString(): String {
		return "VenueShowTime(itemId=$itemId, venueItemId=$venueItemId, time=$time, venueName=$venueName)"
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is VenueShowTime) return false

		return itemId == other.itemId &&
				venueItemId == other.venueItemId &&
				time == other.time &&
				venueName == other.venueName
	}

	override fun hashCode(): Int {
		var result = itemId
		result = 31 * result + venueItemId
		// A null time adds 0, since Kotlin's nullable hashCode returns 0 for null.
		result = 31 * result + time.hashCode()
		result = 31 * result + venueName.hashCode()
		return result
	}

	override fun describeContents(): Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		with(parcel) {
			writeInt(itemId)
			writeInt(venueItemId)
			writeSerializable(time)
			writeString(venueName)
		}
	}

	companion object CREATOR : Parcelable.Creator<VenueShowTime> {
		/**
		 * The name is asserted non-null on read, while a null time comes back through
		 * serialization.
		 */
		override fun createFromParcel(parcel: Parcel) =
			VenueShowTime(
				parcel.readInt(),
				parcel.readInt(),
				parcel.readSerializable() as Date?,
				parcel.readString()!!
			)

		override fun newArray(size: Int): Array<VenueShowTime?> = arrayOfNulls(size)
	}
}
