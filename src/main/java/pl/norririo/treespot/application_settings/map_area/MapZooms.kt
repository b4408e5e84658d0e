/*
 * Carries the minimum and maximum zoom as a parcelable so MapAreaScreen can pass them to
 * MapAreaActivity in an intent.
 */
package pl.norririo.treespot.application_settings.map_area

import android.os.Parcel
import android.os.Parcelable

internal class MapZooms(
    val minZoom: Int,
    val maxZoom: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(minZoom)
        parcel.writeInt(maxZoom)
    }

    class Creator :
        Parcelable.Creator<MapZooms> {
        override fun createFromParcel(parcel: Parcel): MapZooms =
            MapZooms(parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int): Array<MapZooms?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        val KEY = "mapZooms"

        /**
         * A static field named CREATOR is what Android looks up to rebuild the object from a
         * parcel.
         */
        @JvmField
        val CREATOR = Creator()
    }
}
