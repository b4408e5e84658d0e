/*
 * Extension pairs that store and read values in a Bundle under fixed keys, and each put returns
 * the same Bundle so calls chain, e.g. Bundle().putId(3).putItemId(7). getId and getItemId use
 * separate keys and return 0 when their key is absent, while getSortOptions returns an empty list
 * instead.
 */
package pl.norririo.framework.core_treespot_framework.extensions

import android.os.Bundle
import pl.norririo.framework.core_treespot_framework.collectionSort.CollectionSortOption
import pl.norririo.framework.core_treespot_framework.entities.Multimedia

fun Bundle.putMultimedia(multimedia: Multimedia): Bundle {
    putParcelable("multimedia", multimedia)
    return this
}

fun Bundle.getMultimedia(): Multimedia? {
    return getParcelable<Multimedia>("multimedia")
}

fun Bundle.putSortOptions(options: List<CollectionSortOption>): Bundle {
    putParcelableArrayList("sort_options", ArrayList(options))
    return this
}

fun Bundle.getSortOptions(): List<CollectionSortOption> {
    return getParcelableArrayList<CollectionSortOption>("sort_options") ?: emptyList()
}

fun Bundle.putId(itemId: Int): Bundle {
    putInt("object_id", itemId)
    return this
}

fun Bundle.getId(): Int {
    return getInt("object_id")
}

fun Bundle.putItemId(itemId: Int): Bundle {
    putInt("item_id", itemId)
    return this
}

fun Bundle.getItemId(): Int {
    return getInt("item_id")
}
