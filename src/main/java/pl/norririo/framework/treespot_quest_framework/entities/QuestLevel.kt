/*
 * Holds a level's id, minimum value and name as an entity that can travel through an Android
 * Parcel. writeToParcel and the private Parcel constructor must keep the same field order (id,
 * minValue, name), because CREATOR rebuilds each instance through that constructor.
 */
package pl.norririo.framework.treespot_quest_framework.entities

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.library.baseEntity.Entity

data class QuestLevel(override var id: Int,
                 var minValue: Int = 0,
                 var name: String = ""
) : Entity(id), Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeInt(id)
            writeInt(minValue)
            writeString(name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android can find it as the Parcelable creator. newArray
     * returns an array of nulls for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<QuestLevel> {
        override fun createFromParcel(parcel: Parcel): QuestLevel {
            return QuestLevel(parcel)
        }

        override fun newArray(size: Int): Array<QuestLevel?> {
            return arrayOfNulls(size)
        }
    }
}
