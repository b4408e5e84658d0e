/*
 * Defines how a game item's visibility relates to an area, as three Parcelable variants.
 * ShowInRange and AlwaysShow each write the position as a Serializable and then the radius as an
 * int. Their creators read the values back in that same order. DontShow carries no data and writes
 * only a marker int, which its creator checks.
 */
package pl.norririo.treespot.questCommon.questGame

import android.os.Parcel
import android.os.Parcelable

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

/**
 * configures visibility of GameItem in the area
 */
sealed class GameAreaType: Parcelable {

    /**
     * GameItem can show itself only inside defined area
     * @property [position] coordinate of the area center
     * @property [radius] radius of the area
     */
    data class ShowInRange(val position: LatLngAlt, val radius: Int) : GameAreaType() {
        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(position)
            parcel.writeInt(radius)
        }

        class Creator : Parcelable.Creator<ShowInRange> {
            override fun createFromParcel(parcel: Parcel): ShowInRange {
                // Reads must follow the write order, serializable first and then the int, or the
                // parcel is misread.
                return ShowInRange(parcel.readSerializable() as LatLngAlt, parcel.readInt())
            }

            override fun newArray(size: Int): Array<ShowInRange?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ShowInRange> = Creator()
        }
    }

    /**
     * GameItem is shown permanently
     * @property [position] coordinate of the area center
     * @property [radius] radius of the area
     */
    data class AlwaysShow(val position: LatLngAlt, val radius: Int) : GameAreaType() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(position)
            parcel.writeInt(radius)
        }

        class Creator : Parcelable.Creator<AlwaysShow> {
            override fun createFromParcel(parcel: Parcel): AlwaysShow {
                // Uses the same read order as the ShowInRange creator: position, then radius.
                return AlwaysShow(parcel.readSerializable() as LatLngAlt, parcel.readInt())
            }

            override fun newArray(size: Int): Array<AlwaysShow?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AlwaysShow> = Creator()
        }
    }

    /**
     * marker should be hidden
     */
    object DontShow : GameAreaType() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes 1 as a presence marker, which the creator maps back to the singleton.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<DontShow?> = Creator()

        class Creator : Parcelable.Creator<DontShow?> {
            override fun createFromParcel(parcel: Parcel): DontShow? {
                // Any nonzero marker returns the shared DontShow object rather than a new
                // instance. A zero yields null, which is why the creator is typed DontShow?.
                return if (parcel.readInt() != 0) {
                    GameAreaType.DontShow
                } else {
                    null
                }
            }

            override fun newArray(size: Int): Array<DontShow?> {
                return arrayOfNulls(size)
            }
        }
    }
}
