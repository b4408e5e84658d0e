/*
 * Builds a query over the location table by adding columns, name filters and radius sorting to the
 * state inherited from BaseSqlBuilder. The column methods use apply, so each returns the same
 * builder for chaining. withAll simply runs the three column methods in turn.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption

class LocationSqlBuilder : BaseSqlBuilder() {

    override val tableName = "location"

    override fun idColumn() = "location.id"

    fun withName() = apply {
        columns.add("location.name")
    }

    /**
     * A position is two separate columns, latitude and longitude, both added to the selection.
     */
    fun withPosition() = apply {
        columns.add("location.latitude")
        columns.add("location.longitude")
    }

    fun withRadius() = apply {
        columns.add("location.radius")
    }

    fun sortByRadius(
        sortOption: (columnName: String) -> SortOption
    ): LocationSqlBuilder {
        // Goes through addSortOption rather than sortCreator directly. The option is built from
        // the qualified column location.radius.
        addSortOption(
            sortOption(
                "location.radius"
            )
        )
        return this
    }

    fun filterByName(func: (columnName: String) -> FilterOption): LocationSqlBuilder {
        filterCreator.addToFilter("location.name", func)
        return this
    }

    fun withAll() = apply {
        withName()
        withPosition()
        withRadius()
    }
}
