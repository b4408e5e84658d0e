/*
 * Wraps only an id, which defaults to -1 and is also handed to Entity. Parceling writes and reads
 * just that single int, so a Planner comes back from a Parcel with nothing but its id.
 */
package pl.norririo.framework.guide.entities

import android.os.Parcel
import android.os.Parcelable

import pl.norririo.library.baseEntity.Entity

data class Planner(override val id: Int = -1) : Entity(id), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Planner> = object : Parcelable.Creator<Planner> {
            override fun createFromParcel(parcel: Parcel): Planner {
                return Planner(parcel.readInt())
            }

            override fun newArray(size: Int): Array<Planner?> {
                return arrayOfNulls(size)
            }
        }
    }
}
