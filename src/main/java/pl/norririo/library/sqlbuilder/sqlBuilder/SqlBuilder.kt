package pl.norririo.library.sqlbuilder.sqlBuilder

import pl.norririo.library.sqlbuilder.filter.FilterCreator
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortCreator
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Join
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where
import java.util.Locale

/**
 * Collects the parts of a SELECT on [tableName] and builds it into [RawSql]:
 *
 * `SELECT [DISTINCT] idColumn, columns FROM tableName[, tables not joined] joins
 * WHERE wheres AND filters GROUP BY groups ORDER BY sorts LIMIT ? OFFSET ?`
 *
 * Columns, tables, joins and wheres are sets, so adding the same part twice (two with* calls that
 * need one join) puts it into the query once. Values are bound in the order their placeholders
 * appear.
 */
abstract class SqlBuilder {

    abstract val tableName: String

    /** Selected first in every query; the cursor names it by its column name, e.g. "id". */
    abstract fun idColumn(): String

    /** Language of the translation rows the subclasses join. */
    open var language: String = Locale.getDefault().language

    val columns: MutableSet<String> = LinkedHashSet()
    val tables: MutableSet<String> = LinkedHashSet()
    val joins: MutableSet<Join> = LinkedHashSet()
    val wheres: MutableSet<Where> = LinkedHashSet()

    val filterCreator = FilterCreator()
    val sortCreator = SortCreator()
    val groupCreator = GroupCreator()

    var limit: Int? = null
    var offset: Int = 0

    private var distinct = false

    fun addDistinct(): SqlBuilder {
        distinct = true
        return this
    }

    fun removeDistinct(): SqlBuilder {
        distinct = false
        return this
    }

    open fun addFilterOption(filterOption: FilterOption): SqlBuilder {
        filterCreator.addToFilter(filterOption)
        return this
    }

    fun removeFilterOption(column: String) {
        filterCreator.filters.remove(column)
    }

    open fun clearFilters(): SqlBuilder {
        filterCreator.filters.clear()
        return this
    }

    open fun filterById(func: (String) -> FilterOption): SqlBuilder {
        filterCreator.addToFilter(idColumn(), func)
        return this
    }

    fun addSortOption(sortOption: SortOption): SqlBuilder {
        sortCreator.addToSorter(sortOption)
        return this
    }

    open fun withLimitAndOffset(limit: Int, offset: Int = 0): SqlBuilder {
        this.limit = limit
        this.offset = offset
        return this
    }

    open fun build(): RawSql {
        val args = mutableListOf<String>()
        val joined = joins.map { it.tableName }
        val from = (listOf(tableName) + tables.filter { it.isNotEmpty() && it != tableName && it !in joined })
            .distinct()
        val sql = StringBuilder("SELECT ")
        if (distinct) sql.append("DISTINCT ")
        sql.append((listOf(idColumn()) + columns).distinct().joinToString(", "))
        sql.append(" FROM ").append(from.joinToString(", "))
        joins.forEach {
            sql.append(' ').append(it.sql)
            args += it.args
        }
        val conditions = wheres.map { "(${it.sql})" } + filterCreator.filters.values.map { it.sql }
        if (conditions.isNotEmpty()) {
            sql.append(" WHERE ").append(conditions.joinToString(" AND "))
            wheres.forEach { args += it.args }
            filterCreator.filters.values.forEach { args += it.args }
        }
        if (groupCreator.groups.isNotEmpty()) {
            sql.append(" GROUP BY ").append(groupCreator.groups.joinToString(", "))
        }
        if (sortCreator.sorts.isNotEmpty()) {
            sql.append(" ORDER BY ").append(sortCreator.sorts.values.joinToString(", ") { it.sql })
        }
        limit?.let {
            sql.append(" LIMIT ? OFFSET ?")
            args += it.toString()
            args += offset.toString()
        }
        return RawSql(sql.toString(), args)
    }

    fun buildSql(): RawSql = build()

    /**
     * With [clear] the filters are removed after building, so a builder kept for reuse starts
     * the next query unfiltered.
     */
    fun buildSql(clear: Boolean): RawSql = build().also { if (clear) clearFilters() }

    /** Builds on a background thread and hands the result to [callback] there. */
    fun buildSqlAsync(callback: (RawSql) -> Unit) {
        Thread { callback(buildSql()) }.start()
    }

    companion object {

        fun buildSql(builder: SqlBuilder, printSql: Boolean = true): RawSql =
            builder.buildSql().also { if (printSql) println("SqlBuilder| $it") }
    }
}
