/*
 * Builds queries over item_param_group, selecting its hidden flag and its name translated into the
 * builder's language. Build is overridden so that removeDistinct always runs before the base class
 * assembles the SQL.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.param

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

class ItemParamGroupSqlBuilder : BaseSqlBuilder() {

    override fun idColumn(): String {
        return "item_param_group.id"
    }

    override val tableName: String
        get() = "item_param_group"

    /**
     * The inner join on item_param_group_translation drops any group that lacks a translation in
     * the builder's language.
     */
    fun withName() = apply {
        joins.add(
            InnerJoin(
                "item_param_group_translation",
                "item_param_group.id",
                "item_param_group_translation.item_param_group_id",
                Where.SimpleWhere(
                    "item_param_group_translation.lang = ?",
                    language
                )
            )
        )
        columns.add("item_param_group_translation.name")
    }

    fun withAll() = apply {
        columns.add("item_param_group.hidden")
        withName()
    }

    /**
     * Because removeDistinct runs on every build, any query produced here goes through it before
     * the base class builds the SQL.
     */
    override fun build(): RawSql {
        removeDistinct()
        return super.build()
    }
}
