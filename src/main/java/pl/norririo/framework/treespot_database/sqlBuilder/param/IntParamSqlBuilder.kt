/*
 * Builds queries over item_has_item_param_int, which holds integer values keyed by item_id and
 * item_param_id, and can select the value and both ids and filter by item or parameter. It reads
 * the same table as EnumParamSqlBuilder but adds no translation join.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.param

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class IntParamSqlBuilder : BaseSqlBuilder() {
    override fun idColumn(): String {
        return "item_has_item_param_int.item_param_id"
    }

    override val tableName: String
        get() = "item_has_item_param_int"

    fun withValue() = apply {
        columns.add("item_has_item_param_int.value")
    }

    fun withParamId() = apply {
        columns.add("item_has_item_param_int.item_param_id")
    }

    fun withItemId() = apply {
        columns.add("item_has_item_param_int.item_id")
    }

    fun filterByItemId(func: (String) -> FilterOption) = apply {
        filterCreator.addToFilter("item_has_item_param_int.item_id", func)
    }

    fun filterByParamId(func: (String) -> FilterOption) = apply {
        filterCreator.addToFilter("item_has_item_param_int.item_param_id", func)
    }
}
