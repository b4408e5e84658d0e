package pl.norririo.library.sqlbuilder.filter

import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

/**
 * Filters of a builder, one per column: a new filter on a column replaces the old one.
 */
class FilterCreator internal constructor() {

    internal val filters = LinkedHashMap<String, FilterOption>()

    fun addToFilter(filterOption: FilterOption) {
        filters[filterOption.column] = filterOption
    }

    fun addToFilter(columnName: String, createFilterOption: (String) -> FilterOption) =
        addToFilter(createFilterOption(columnName))

    /** The filter gets the two-digit month of a `yyyy-MM-dd HH:mm:ss` column, e.g. "05". */
    fun addToFilterMonth(columnName: String, createFilterOption: (String) -> FilterOption) =
        addToFilter("strftime('%m', $columnName)", createFilterOption)

    /** The filter gets the two-digit day of the month, e.g. "09". */
    fun addToFilterDay(columnName: String, createFilterOption: (String) -> FilterOption) =
        addToFilter("strftime('%d', $columnName)", createFilterOption)

    /** The filter gets the four-digit year, e.g. "2020". */
    fun addToFilterYear(columnName: String, createFilterOption: (String) -> FilterOption) =
        addToFilter("strftime('%Y', $columnName)", createFilterOption)
}
