package pl.norririo.framework.core_treespot_framework.collectionSort

import pl.norririo.library.baseEntity.IdentifiableEntity

/** Holds list of all sort comparators and provides access to comparators.*/
class CollectionComparatorManager<T : IdentifiableEntity>(
    comparatorList: List<CollectionComparator<in T>>
) {

    /**
     * The cast is unchecked; comparators declared for a supertype of T accept any T, so reading
     * them as CollectionComparator<T> works for calls.
     */
    @Suppress("UNCHECKED_CAST")
    private val comparatorList: List<CollectionComparator<T>> =
        comparatorList as List<CollectionComparator<T>>

    /**
     * Retrieves a comparator based on the provided CollectionSortOption.
     *
     * @param collectionSortOption The CollectionSortOption to derive the comparator from.
     * @return A CollectionComparator containing the retrieved comparator based on the provided CollectionSortOption.
     *        The reversed status of the comparator is adjusted according to the 'reversed' attribute in the CollectionSortOption.
     *        Returns null if the comparator cannot be retrieved based on the provided CollectionSortOption.
     */
    fun getByCollectionSortOption(collectionSortOption: CollectionSortOption): CollectionComparator<T>? {
        // Matching is by id only; the name in the option is not compared.
        val byId = getById(collectionSortOption.id)
        // The copy keeps the stored entry unchanged, so one option's reversed flag never leaks
        // into later lookups.
        return byId?.copy(reversed = collectionSortOption.reversed)
    }

    /**
     * Retrieves a comparator by its ID.
     *
     * @param id The ID of the comparator to retrieve.
     * @return A CollectionComparator with the specified ID, or null if no comparator is found.
     */
    fun getById(id: Int): CollectionComparator<T>? {
        // If ids repeat, the first entry in list order wins.
        return comparatorList.find { it.id == id }
    }
}
