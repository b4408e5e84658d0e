/*
 * Builds queries over item_param_enum, taking its column names from ItemParamEnumTable.Columns.
 * withAll selects the id and ITEM_PARAM_ID columns plus the translated name, and sortByNumber
 * orders the rows by the NUMBER column.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.param

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.tables.treespotTable.ItemParamEnumTable
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class ItemParamEnumSqlBuilder : BaseSqlBuilder() {
    override fun idColumn(): String {
        return ItemParamEnumTable.Columns.ID
    }

    override val tableName: String
        get() = "item_param_enum"

    /**
     * Because this is an inner join, enum rows without a translation in the builder's language are
     * left out of the result entirely rather than returned with a NULL name.
     */
    fun withName() = apply {
        joins.add(
            InnerJoin(
                "item_param_enum_translation",
                ItemParamEnumTable.Columns.ID,
                "item_param_enum_translation.item_param_enum_id",
                Where.SimpleWhere("item_param_enum_translation.lang = ?", language)
            )
        )
        columns.add("item_param_enum_translation.name")
    }

    fun withAll() = apply {
        columns.add(ItemParamEnumTable.Columns.ID)
        columns.add(ItemParamEnumTable.Columns.ITEM_PARAM_ID)
        withName()
    }

    fun sortByNumber(sortFun: (String) -> SortOption) = apply {
        addSortOption(sortFun(ItemParamEnumTable.Columns.NUMBER))
    }
}
