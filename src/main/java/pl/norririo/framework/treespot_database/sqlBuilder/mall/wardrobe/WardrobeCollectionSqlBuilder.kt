package pl.norririo.framework.treespot_database.sqlBuilder.mall.wardrobe

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder

/**
 * Builds queries on the collection table of the wardrobe.
 */
class WardrobeCollectionSqlBuilder : BaseSqlBuilder() {

    /**
     * Qualified with the table name so it stays unambiguous when tables are joined.
     */
    override fun idColumn(): String = "collection.id"

    override val tableName: String
        get() = "collection"

    /**
     * Returns the builder, so calls chain.
     */
    fun withName() = apply {
        columns.add("collection.name")
    }
}
