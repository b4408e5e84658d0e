/*
 * Builds queries over item_param, where withAll selects the type, unit, group id and hidden flag
 * together with the translated name.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.param

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class ItemParamSqlBuilder : BaseSqlBuilder() {

    override fun idColumn(): String {
        return "item_param.id"
    }

    override val tableName: String
        get() = "item_param"

    /**
     * The inner join on item_param_translation drops any parameter that lacks a translation in the
     * builder's language.
     */
    fun withName() = apply {
        joins.add(
            InnerJoin(
                "item_param_translation",
                "item_param.id",
                "item_param_translation.item_param_id",
                Where.SimpleWhere(
                    "item_param_translation.lang = ?",
                    language
                )
            )
        )
        columns.add("item_param_translation.name")
    }

    fun withAll() = apply {
        columns.add("item_param.type")
        columns.add("item_param.unit")
        columns.add("item_param.item_param_group_id")
        columns.add("item_param.hidden")
        withName()
    }
}
