/*
 * Wraps a list of ItemModifier values in a Parcelable so the whole list can travel in an Android
 * Bundle under the single key "itemModifiers". writeToParcel writes the count and then each
 * modifier. CREATOR reads them back in that same order, so the two sides must stay in step.
 */
package pl.norririo.treespot.guideCommon.modifier

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class ItemModifiers(
    val modifiers: List<ItemModifier>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many entries to read back before
        // building the list.
        dest.writeInt(modifiers.size)
        modifiers.forEach {
            dest.writeParcelable(it, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ItemModifiers> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ItemModifiers {
            val size = parcel.readInt()
            return ItemModifiers(ArrayList<ItemModifier?>(size).apply {
                repeat(size) {
                    add(parcel.readParcelable(ItemModifiers::class.java.classLoader))
                }
            } as List<ItemModifier>)
        }

        override fun newArray(size: Int): Array<ItemModifiers?> {
            return arrayOfNulls(size)
        }
    }
}

fun Bundle.putItemModifiers(vararg modifiers: ItemModifier) = this.apply {
    putItemModifiers(modifiers.toList())
}

fun Bundle.putItemModifiers(modifiers: List<ItemModifier>) = this.apply {
    putParcelable("itemModifiers", ItemModifiers(modifiers))
}

fun Bundle.getItemModifiers(): ItemModifiers? = getParcelable("itemModifiers")
