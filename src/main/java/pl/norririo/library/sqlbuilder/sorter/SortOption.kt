package pl.norririo.library.sqlbuilder.sorter

/**
 * Ordering on one column.
 */
sealed class SortOption(internal val column: String, private val direction: String) {

    internal val sql: String
        get() = "$column $direction"

    class ASC(column: String) : SortOption(column, "ASC")

    class DESC(column: String) : SortOption(column, "DESC")
}
