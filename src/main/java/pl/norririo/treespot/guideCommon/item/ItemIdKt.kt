/*
 * Bundle helpers that store and read an ItemId as an int under one fixed key.
 */
@file:JvmName("ItemIdKt")

package pl.norririo.treespot.guideCommon.item

import android.os.Bundle

private const val ITEM_ID = "item_id"

fun Bundle.putItemId(id: ItemId): Bundle {
    putInt(ITEM_ID, id.rawValue)
    return this
}

fun Bundle.getItemId(): ItemId {
    // A missing key gives getInt's default of 0, so this returns ItemId(0).
    return getInt(ITEM_ID).let(::ItemId)
}
