/*
 * Query builder for multimedia_content, keyed by multimedia_id rather than id, that can add the
 * content column.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder

class MultimediaContentSqlBuilder : BaseSqlBuilder() {

    override val tableName = "multimedia_content"

    override fun idColumn() = "multimedia_content.multimedia_id"

    fun withContent(): MultimediaContentSqlBuilder {
        columns.add("multimedia_content.content")
        return this
    }
}
