/*
 * A Parcelable wardrobe collection that holds an id and a name.
 */
package pl.norririo.framework.mall.entity.wardrobe

import android.os.Parcel
import android.os.Parcelable

import pl.norririo.library.baseEntity.Entity

data class WardrobeCollection(
		override val id: Int = -1,
		var name: String = ""
) : Entity(id), Parcelable {

	override fun describeContents(): Int = 0

	/**
	 * Fields are written as id then name, and createFromParcel must read them back in this same
	 * order.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
		writeInt(id)
		writeString(name)
	}

	companion object CREATOR : Parcelable.Creator<WardrobeCollection> {
		override fun createFromParcel(parcel: Parcel): WardrobeCollection = with (parcel) {
			WardrobeCollection(readInt(), readString())
		}

		override fun newArray(size: Int): Array<WardrobeCollection?> = arrayOfNulls(size)
	}
}
