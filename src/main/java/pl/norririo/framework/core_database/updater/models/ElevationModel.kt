/*
 * Carries an int count and a list of strings across Android Parcel boundaries. writeToParcel
 * writes the fields, and CREATOR.createFromParcel reads them back in the same order to rebuild the
 * object.
 */
package pl.norririo.framework.core_database.updater.models

import android.os.Parcel
import android.os.Parcelable

class ElevationModel(
    val size: Int,
    val files: List<String>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The int goes first because createFromParcel reads it before the string list.
        parcel.writeInt(size)
        parcel.writeStringList(files)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ElevationModel> {
        override fun createFromParcel(parcel: Parcel): ElevationModel {
            return ElevationModel(parcel.readInt(), parcel.createStringArrayList()!!)
        }

        override fun newArray(size: Int): Array<ElevationModel?> {
            return arrayOfNulls(size)
        }
    }
}
