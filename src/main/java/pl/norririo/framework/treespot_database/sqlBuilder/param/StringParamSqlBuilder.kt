/*
 * Builds queries over the string parameter values in item_has_item_param_string, keyed by item and
 * parameter id. withValue adds a language condition along with the value column.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.param

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class StringParamSqlBuilder : BaseSqlBuilder() {
    override fun idColumn(): String {
        return "item_has_item_param_string.item_param_id"
    }

    override val tableName: String
        get() = "item_has_item_param_string"

    /**
     * Adds the condition lang equals the builder's language OR lang IS NULL, so language-neutral
     * values come back for every language. An item that has both kinds of value yields both rows.
     */
    fun withValue() = apply {
        columns.add("item_has_item_param_string.value")
        wheres.add(
            FilterOption.EQ("item_has_item_param_string.lang", language)
                .addOr(FilterOption.ISNULL("item_has_item_param_string.lang"))
                .toWhere()
        )
    }

    fun withItemId() = apply {
        columns.add("item_has_item_param_string.item_id")
    }

    fun filterByItemId(func: (String) -> FilterOption) = apply {
        filterCreator.addToFilter("item_has_item_param_string.item_id", func)
    }

    fun filterByParamId(func: (String) -> FilterOption) = apply {
        filterCreator.addToFilter("item_has_item_param_string.item_param_id", func)
    }

}
