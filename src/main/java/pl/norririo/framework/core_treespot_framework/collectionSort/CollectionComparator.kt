/*
 * Bundles a named, numbered comparison function with a reversed flag for sorting collections.
 */
package pl.norririo.framework.core_treespot_framework.collectionSort

import pl.norririo.library.baseEntity.IdentifiableEntity

/** Holds collection comparator information.*/
data class CollectionComparator<T : IdentifiableEntity>(
    var name: String,
    val id: Int,
    val reversed: Boolean,
    val comparator: (T, T) -> Int
) {

    /**
     * Drops the comparison function, keeping only name, id and reversed in the option.
     */
    fun createCollectionSortOption(): CollectionSortOption {
        return CollectionSortOption(name, id, reversed)
    }
}
