/*
 * Reads and writes rows of the "collection" table as WardrobeCollection entities. Reads turn an
 * SqlBuilder into SQL and pass it to the base Repository's getAndConvertItems or
 * getAndConvertItem, which return a Single of converted results. Writes open the current database
 * through TreespotDatabaseManager.currentDatabase.useDatabase and run a private helper against its
 * writable database. Public methods are @Synchronized, so calls on one instance run one at a time,
 * but the two relays are not covered by that lock.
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
import pl.norririo.framework.mall.converter.wardrobe.WardrobeCollectionConverter
import pl.norririo.framework.mall.entity.wardrobe.WardrobeCollection
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.mall.wardrobe.WardrobeCollectionSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class WardrobeCollectionRespository(converter: Converter<WardrobeCollection> = WardrobeCollectionConverter()) : Repository<WardrobeCollection>(converter, TreespotDatabaseManager) {

    private val changingRoomCollectionSqlBuilder = WardrobeCollectionSqlBuilder()

    /**
     * Each SqlBuilder pushed in is built into SQL, logged and queried; flatMapSingle can run
     * several queries at once, so result lists may arrive in a different order from their
     * builders.
     */
    val changingRoomCollectionListCreator = BiRxRelay<SqlBuilder, List<WardrobeCollection>> {
        it
                .map { it.buildSql() }
                .doOnNext { println("Loading OfferCollection list by $it") }
                .flatMapSingle {
                    getAndConvertItems(it)
                }
    }

    /**
     * Same flow as the list relay, but each builder yields one converted collection through
     * getAndConvertItem.
     */
    val changingRoomCollectionCreator = BiRxRelay<SqlBuilder, WardrobeCollection>{
        it
                .map { it.buildSql() }
                .doOnNext { println("Loading one OfferCollection by $it") }
                .flatMapSingle { getAndConvertItem(it) }
    }

    @Synchronized
    fun loadCollections(): Single<List<WardrobeCollection>> {
        val sql = changingRoomCollectionSqlBuilder.withName()
                .buildSql()
        return getAndConvertItems(sql)
    }

    @Synchronized
    fun loadCollection(id: Int): Single<WardrobeCollection> {
        // The id is compared as a string, so loadCollection(5) filters with EQ(column, "5").
        val sql = changingRoomCollectionSqlBuilder.withName()
                .filterById { FilterOption.EQ(it, id.toString()) }
                .buildSql()
        return getAndConvertItem(sql)
    }

    @Synchronized
    fun addCollection(name: String) {
        // The insert runs only inside the useDatabase block, which supplies the helper.
        TreespotDatabaseManager.currentDatabase.useDatabase { insertToDatabase(it, name) }
    }

    @Synchronized
    fun removeCollection(id: Int) {
        TreespotDatabaseManager.currentDatabase.useDatabase { deleteFromDatabase(it, id) }
    }

    @Synchronized
    fun renameCollection(id: Int, name: String) {
        TreespotDatabaseManager.currentDatabase.useDatabase { updateInDatabase(it, id, name) }
    }

    @Synchronized
    private fun updateInDatabase(helper: TreespotDatabaseHelper, id: Int, name: String) {
        val db = helper.writableDatabase
        // Only the name column is set, and the whereArgs pair "id" to id fills the {id}
        // placeholder, limiting the update to that one row.
        db.update("collection",
                "collection.name".removeTableName() to name)
                .whereArgs("(${"collection.id".removeTableName()} = {id})",
                        "id" to id)
                .exec()
    }

    @Synchronized
    private fun insertToDatabase(helper: TreespotDatabaseHelper, name: String) {
        val db = helper.writableDatabase
        db.insert("collection",
                "collection.name".removeTableName() to name)
    }

    @Synchronized
    private fun deleteFromDatabase(helper: TreespotDatabaseHelper, id: Int) {
        val db = helper.writableDatabase
        // The id is bound to the ? placeholder as text, and the column keeps its "collection."
        // prefix.
        db.delete("collection", "collection.id = ?", arrayOf(id.toString()))
    }
}
