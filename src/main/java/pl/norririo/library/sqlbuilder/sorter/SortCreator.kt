package pl.norririo.library.sqlbuilder.sorter

/**
 * Sort terms in the order first added; sorting a column again changes its direction only.
 */
class SortCreator internal constructor() {

    internal val sorts = LinkedHashMap<String, SortOption>()

    fun addToSorter(sortOption: SortOption) {
        sorts[sortOption.column] = sortOption
    }

    fun addToSorter(columnName: String, createSortOption: (String) -> SortOption) =
        addToSorter(createSortOption(columnName))
}
