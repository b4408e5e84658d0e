/*
 * Lists the kinds of help a player can use in a game, and parcels each value as its constant name.
 */
package pl.norririo.treespot.questCommon.questGame

import android.os.Parcel
import android.os.Parcelable

/**
 * Provides information if user used help during game
 */
enum class HelpUsed : Parcelable {
    NO_HELP, SHOW_MARKER, MOVE_TO_GAME;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    class Creator : Parcelable.Creator<HelpUsed> {
        override fun createFromParcel(parcel: Parcel): HelpUsed {
            // The !! throws if the string read is null, and valueOf throws
            // IllegalArgumentException for a name that matches no constant.
            return HelpUsed.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<HelpUsed?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HelpUsed> = Creator()
    }
}
