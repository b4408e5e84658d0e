package pl.norririo.library.sqlbuilder.filter.Options

import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

/**
 * A condition on one column; values are bound as parameters, each as its toString().
 * The column is the key a builder keeps the filter under.
 */
sealed class FilterOption(
    internal val column: String,
    internal val sql: String,
    internal val args: List<String>
) {

    class EQ(column: String, value: Any) : FilterOption(column, "$column = ?", listOf(value.toString()))

    class NEQ(column: String, value: Any) : FilterOption(column, "$column <> ?", listOf(value.toString()))

    class LT(column: String, value: Any) : FilterOption(column, "$column < ?", listOf(value.toString()))

    class GT(column: String, value: Any) : FilterOption(column, "$column > ?", listOf(value.toString()))

    class ISNULL(column: String) : FilterOption(column, "$column IS NULL", emptyList())

    /** An empty collection gives `IN ()`, which SQLite reads as false. */
    class IN(column: String, values: Collection<Any>) :
        FilterOption(column, "$column IN (${values.joinToString { "?" }})", values.map { it.toString() })

    class NIN(column: String, values: Collection<Any>) :
        FilterOption(column, "$column NOT IN (${values.joinToString { "?" }})", values.map { it.toString() })

    class BETWEEN(column: String, from: Any, to: Any) :
        FilterOption(column, "$column BETWEEN ? AND ?", listOf(from.toString(), to.toString()))

    private class Joined(first: FilterOption, operator: String, second: FilterOption) :
        FilterOption(first.column, "(${first.sql} $operator ${second.sql})", first.args + second.args)

    fun addAnd(filterOption: FilterOption): FilterOption = Joined(this, "AND", filterOption)

    fun addOr(filterOption: FilterOption): FilterOption = Joined(this, "OR", filterOption)

    fun toWhere(): Where = Where.SimpleWhere(sql, *args.toTypedArray())
}
