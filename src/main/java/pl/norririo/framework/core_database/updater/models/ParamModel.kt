/*
 * Carries an int id and an int array across Android Parcel boundaries, with CREATOR rebuilding the
 * object from the field order that writeToParcel writes.
 */
package pl.norririo.framework.core_database.updater.models

import android.os.Parcel
import android.os.Parcelable

data class ParamModel(
    val param_id: Int,
    val values: IntArray
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(param_id)
        parcel.writeIntArray(values)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParamModel> {
        override fun createFromParcel(parcel: Parcel): ParamModel {
            // Reads param_id before the array to match the write order; swapping the reads would
            // misread the parcel.
            return ParamModel(parcel.readInt(), parcel.createIntArray()!!)
        }

        override fun newArray(size: Int): Array<ParamModel?> {
            return arrayOfNulls(size)
        }
    }
}
