/*
 * Builds queries over the changing_room_item table, where each with-method appends one qualified
 * column and returns the builder, and withAll selects all five columns. filterByCollectionId adds
 * a condition on collection_id. No joins are added, so every column comes from the one table.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.mall.wardrobe

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class WardrobeItemSqlBuilder : BaseSqlBuilder() {

    override fun idColumn(): String = "changing_room_item.id"

    override val tableName: String
        get() = "changing_room_item"

    fun withName() = apply {
        columns.add("changing_room_item.name")
    }

    fun withPhotoName() = apply {
        columns.add("changing_room_item.photo_name")
    }

    fun withPrice() = apply {
        columns.add("changing_room_item.price")
    }

    fun withStoreId() = apply {
        columns.add("changing_room_item.store_id")
    }

    fun withCollectionId() = apply {
        columns.add("changing_room_item.collection_id")
    }

    fun filterByCollectionId(func: (String) -> FilterOption) = apply {
        filterCreator.addToFilter("changing_room_item.collection_id", func)
    }

    fun withAll() = apply {
        withName()
        withPhotoName()
        withPrice()
        withStoreId()
        withCollectionId()
    }
}
