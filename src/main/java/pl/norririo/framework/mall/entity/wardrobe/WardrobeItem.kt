/*
 * A Parcelable wardrobe item that carries its store and collection ids, a price and the file name
 * of its photo.
 */
package pl.norririo.framework.mall.entity.wardrobe

import android.os.Environment
import android.os.Parcel
import android.os.Parcelable

import java.io.File

import pl.norririo.library.baseEntity.Entity

class WardrobeItem(
	var name: String = "",
	var photoName: String = "",
	var price: Double = 0.0,
	var storeId: Int = 0,
	var collectionId: Int = 0,
	override val id: Int = -1
) : Entity(id), Parcelable {

	/**
	 * The path is recomputed on each access from the public Pictures directory, the platform
	 * separator and then photoName.
	 */
	val photoPath
		get() = "${Environment.getExternalStoragePublicDirectory("${Environment.DIRECTORY_PICTURES}")}${File.separator}$photoName"

	override fun describeContents(): Int = 0

	/**
	 * The write order matches the constructor's parameter order, which lets createFromParcel pass
	 * each read straight through by position. The id comes last in both.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) = with (parcel) {
		writeString(name)
		writeString(photoName)
		writeDouble(price)
		writeInt(storeId)
		writeInt(collectionId)
		writeInt(id)
	}

	companion object CREATOR : Parcelable.Creator<WardrobeItem> {
		override fun createFromParcel(parcel: Parcel): WardrobeItem = with (parcel) {
			WardrobeItem(readString(), readString(), readDouble(), readInt(), readInt(), readInt())
		}

		override fun newArray(size: Int): Array<WardrobeItem?> = arrayOfNulls(size)
	}
}
