/*
 * Loads, adds, updates and removes wardrobe items in the "changing_room_item" table of the
 * database that TreespotDatabaseManager holds. Reads build SQL text and hand it to the inherited
 * getAndConvertItems or getAndConvertItem, which return Single results turned into WardrobeItem
 * objects by the converter. Writes open the current database through useDatabase and pass its
 * helper to a private insert, update or delete step on the writable database. The two relays offer
 * the same reads as streams of SqlBuilder inputs, and every load, add, update and remove method is
 * @Synchronized on the repository instance.
 */
package pl.norririo.framework.mall.repository.wardrobe

import io.reactivex.Single
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.databaseUtils.update
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.mall.converter.wardrobe.WardrobeItemConverter
import pl.norririo.framework.mall.entity.wardrobe.WardrobeItem
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.mall.wardrobe.WardrobeItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

/**
 * The converter defaults to WardrobeItemConverter, and a different Converter can be passed in to
 * change how rows become WardrobeItem objects.
 */
class WardrobeItemRepository(converter: Converter<WardrobeItem> = WardrobeItemConverter()):
        Repository<WardrobeItem>(converter, TreespotDatabaseManager) {

    /**
     * One builder instance is shared by all three load methods, which is one reason those methods
     * are synchronized.
     */
    private val changingRoomItemSqlBuilder = WardrobeItemSqlBuilder()

    //Rx
    val changingRoomItemListCreator = BiRxRelay<SqlBuilder, List<WardrobeItem>> {
        // Each SqlBuilder pushed in is built into SQL and logged, and flatMapSingle starts its
        // load at once and merges the results, so lists can arrive in a different order than their
        // builders were pushed.
        it.map { it.buildSql() }.doOnNext { println("Loading Items list by $it") }.flatMapSingle { getAndConvertItems(it) }
    }
    /**
     * Works the same way as the list relay, but each SQL string yields a single item.
     */
    val changingRoomItemCreator = BiRxRelay<SqlBuilder, WardrobeItem> {
        it.map { it.buildSql() }
                .doOnNext { println("Loading one Item by $it") }
                .flatMapSingle { getAndConvertItem(it) }
    }


    //Load
    @Synchronized
    fun loadItems(): Single<List<WardrobeItem>> = getAndConvertItems(changingRoomItemSqlBuilder.withAll().buildSql())

    /**
     * Narrows the withAll query with an equality filter on the id.
     */
    @Synchronized
    fun loadItem(itemId: Int): Single<WardrobeItem> = getAndConvertItem(
            changingRoomItemSqlBuilder.withAll()
                    .filterById { FilterOption.EQ(it, itemId) }
                    .buildSql())

    /**
     * Uses withCollectionId and withPhotoName in place of withAll, so the converter receives only
     * the columns those two calls add.
     */
    @Synchronized
    fun loadItemsWithCollectionId(collectionId: Int): Single<List<WardrobeItem>> =
            getAndConvertItems(changingRoomItemSqlBuilder.withCollectionId().withPhotoName()
                    .filterByCollectionId { FilterOption.EQ(it, collectionId) }
                    .buildSql())

    //Add and update
    @Synchronized
    fun addItem(name: String, photoName: String, price: Double, storeId: Int, collectionId: Int) {
        // useDatabase hands the block the current database helper.
        TreespotDatabaseManager.currentDatabase.useDatabase {
            insertToDatabase(it, name, photoName, price, storeId, collectionId)
        }
    }

    @Synchronized
    fun updateItem(id: Int, name: String, photoName: String, price: Double, storeId: Int, collectionId: Int) {
        TreespotDatabaseManager.currentDatabase.useDatabase {
            updateInDatabase(it, id, name, photoName, price, storeId, collectionId)
        }
    }

    //Remove
    @Synchronized
    fun removeItem(id: Int) {
        TreespotDatabaseManager.currentDatabase.useDatabase {
            deleteFromDatabase(it, id)
        }
    }

    //Queries
    @Synchronized
    private fun insertToDatabase(helper: TreespotDatabaseHelper, name: String, photoName: String,
                                 price: Double, storeId: Int, collectionId: Int) {

        // Each column name is written with its table prefix and passed through removeTableName
        // before it is paired with its value.
        val db = helper.writableDatabase
        db.insert(
                "changing_room_item",
                "changing_room_item.name".removeTableName() to name,
                "changing_room_item.photo_name".removeTableName() to photoName,
                "changing_room_item.price".removeTableName() to price,
                "changing_room_item.store_id".removeTableName() to storeId,
                "changing_room_item.collection_id".removeTableName() to collectionId
        )
    }

    @Synchronized
    private fun updateInDatabase(helper: TreespotDatabaseHelper, id: Int, name: String,
                                 photoName: String, price: Double, storeId: Int, collectionId: Int) {
        // All five columns are overwritten; whereArgs binds id into the {id} placeholder, and exec
        // runs the statement.
        helper.writableDatabase.update(
                "changing_room_item",
                "changing_room_item.name".removeTableName() to name,
                "changing_room_item.photo_name".removeTableName() to photoName,
                "changing_room_item.price".removeTableName() to price,
                "changing_room_item.store_id".removeTableName() to storeId,
                "changing_room_item.collection_id".removeTableName() to collectionId
        ).whereArgs("(${"changing_room_item.id".removeTableName()} = {id})", "id" to id).exec()
    }

    @Synchronized
    private fun deleteFromDatabase(helper: TreespotDatabaseHelper, id: Int) {
        // The id is passed as a string argument for the ? placeholder and is not joined into the
        // clause text.
        helper.writableDatabase.delete(
                "changing_room_item",
                "changing_room_item.id = ?",
                arrayOf(id.toString())
        )
    }
}
