/*
 * Carries a dialog's type and its string and drawable resource ids through a Parcel, so
 * DialogManager can keep them in its arguments. The title and type are always written. Each
 * optional id is written as a presence flag followed by its value, and CREATOR reads every field
 * back in the same order. Both methods must stay in step whenever a field is added or moved.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Only title is required. DialogManager hides the left button, right button and image when their
 * ids are null.
 */
class DialogInfo(val dialogType: DialogType,
                 @StringRes val title: Int,
                 @StringRes val text: Int? = null,
                 @StringRes val left: Int? = null,
                 @StringRes val right: Int? = null,
                 @DrawableRes val image: Int? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(dialogType, flags)
        parcel.writeInt(title)
        // A non-null id is written as 1 followed by the value, and a null id as a lone 0. For
        // example, text=null and left=L write the ints 0, 1, L.
        if (text != null) {
            parcel.writeInt(1)
            parcel.writeInt(text)
        } else {
            parcel.writeInt(0)
        }
        if (left != null) {
            parcel.writeInt(1)
            parcel.writeInt(left)
        } else {
            parcel.writeInt(0)
        }
        if (right != null) {
            parcel.writeInt(1)
            parcel.writeInt(right)
        } else {
            parcel.writeInt(0)
        }
        if (image != null) {
            parcel.writeInt(1)
            parcel.writeInt(image)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogInfo> = object : Parcelable.Creator<DialogInfo> {
            override fun createFromParcel(parcel: Parcel): DialogInfo {
                // The fields are read in exactly the order writeToParcel writes them.
                val dialogType = parcel.readParcelable<DialogType>(DialogInfo::class.java.classLoader)
                val title = parcel.readInt()
                val text = if (parcel.readInt() != 0) parcel.readInt() else null
                val left = if (parcel.readInt() != 0) parcel.readInt() else null
                val right = if (parcel.readInt() != 0) parcel.readInt() else null
                val image = if (parcel.readInt() != 0) parcel.readInt() else null
                // writeToParcel always writes the type first, so it is expected to be present
                // here.
                return DialogInfo(dialogType!!, title, text, left, right, image)
            }

            override fun newArray(size: Int): Array<DialogInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
