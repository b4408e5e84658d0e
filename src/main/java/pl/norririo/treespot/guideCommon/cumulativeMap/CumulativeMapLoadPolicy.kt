/*
 * Sealed, parcelable set of load variants, Trip, Places and Events, each holding a list of
 * ItemModifier values. Each variant also has a vararg constructor that copies its arguments into
 * that list, so callers can write Trip(a, b).
 */
package pl.norririo.treespot.guideCommon.cumulativeMap

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

import pl.norririo.treespot.guideCommon.modifier.ItemModifier

sealed class CumulativeMapLoadPolicy : Parcelable {
    @Parcelize
    data class Trip(
        val modifiers: List<ItemModifier>
    ) : CumulativeMapLoadPolicy() {
        constructor(vararg modifiers: ItemModifier) : this(modifiers = modifiers.toList())
    }

    @Parcelize
    data class Places(val modifiers: List<ItemModifier>) : CumulativeMapLoadPolicy() {
        constructor(vararg modifiers: ItemModifier) : this(modifiers = modifiers.toList())
    }

    @Parcelize
    data class Events(
        val modifiers: List<ItemModifier>
    ) : CumulativeMapLoadPolicy() {
        constructor(vararg modifiers: ItemModifier) : this(modifiers.toList())
    }
}
