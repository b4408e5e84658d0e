/*
 * Builds queries over the integer parameter values in item_has_item_param_int, and withName reads
 * each value as an item_param_enum id to fetch its translated name. The filter methods narrow the
 * rows by item and by parameter. The id column is the parameter id, so several rows can share it.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.param

import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class EnumParamSqlBuilder : BaseSqlBuilder() {
    override fun idColumn(): String {
        return "item_has_item_param_int.item_param_id"
    }

    override val tableName: String
        get() = "item_has_item_param_int"

    fun withValue() = apply {
        columns.add("item_has_item_param_int.value")
    }

    /**
     * The left outer join matches item_param_enum_translation.item_param_enum_id against value and
     * is limited to the builder's language, so a value with no translation still comes back with a
     * NULL name.
     */
    fun withName() = apply {
        columns.add("item_param_enum_translation.name")
        tables.add("item_param_enum_translation")
        joins.add(
            LeftOuterJoin(
                "item_param_enum_translation",
                "item_param_enum_translation.item_param_enum_id",
                "item_has_item_param_int.value",
                Where.SimpleWhere(
                    "${"item_param_enum_translation.lang".removeTableName()} = ?",
                    language
                )
            )
        )
    }

    fun withParamId() = apply {
        columns.add("item_has_item_param_int.item_param_id")
    }

    fun filterByItemId(func: (String) -> FilterOption) = apply {
        filterCreator.addToFilter("item_has_item_param_int.item_id", func)
    }

    fun filterByParamId(func: (String) -> FilterOption) = apply {
        filterCreator.addToFilter("item_has_item_param_int.item_param_id", func)
    }
}
