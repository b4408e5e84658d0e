/*
 * Keeps a planner table of item ids paired with a PlannerType text. Queries build SQL through one
 * shared PlannerSqlBuilder and return Rx Singles, or a plain Boolean for the blocking check. Adds
 * and removes write through the current database helper. All methods are synchronized on the
 * repository instance, so no two threads chain filters on the shared builder at once.
 */
package pl.norririo.framework.guide.repository

import io.reactivex.Single

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.PlannerConverter
import pl.norririo.framework.guide.entities.Planner
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.PlannerSqlBuilder
import pl.norririo.framework.treespot_database.types.PlannerType
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption.EQ

class PlannerRepository(converter: Converter<Planner> = PlannerConverter())
    : Repository<Planner>(converter, TreespotDatabaseManager) {

    /**
     * Shared by every query method, so filter calls made here are only ever chained under the
     * repository lock.
     */
    private val plannerSqlBuilder = PlannerSqlBuilder()

    @Synchronized fun loadItems(): Single<List<Planner>> = getAndConvertItems(plannerSqlBuilder.withType().buildSql())

    @Synchronized fun itemsInPlanner(): Single<Int> = executeLoad(plannerSqlBuilder.buildSql()).map { it.count }

    /**
     * Items are always checked with the REGULAR_TREESPOT type.
     */
    @Synchronized fun isInPlanner(item: AbstractSimpleItem): Single<Boolean> = isInPlanner(item.id, PlannerType.REGULAR_TREESPOT)

    /**
     * Matches on both type text and id, so the same id stored under another type gives false.
     */
    @Synchronized fun isInPlanner(id: Int, type: PlannerType): Single<Boolean> =
            executeLoad(
                    plannerSqlBuilder
                            .filterByType { EQ(it, type.text) }
                            .filterById { EQ(it, id) }
                            .buildSql(true))
                    .map { it.count > 0 }

    /**
     * Blocking variant: the elvis binds before the comparison, so a null result becomes 0 and
     * gives false, while a count of 2 gives true.
     */
    @Synchronized fun simpleIsInPlanner(id: Int, type: PlannerType): Boolean =
            executeSimpleLoad(
                    plannerSqlBuilder
                            .filterByType { EQ(it, type.text) }
                            .filterById { EQ(it, id) }
                            .buildSql(true))?.count ?: 0 > 0

    /**
     * The helper from the current database is passed to the private writer inside useDatabase.
     */
    @Synchronized fun addToPlanner(id: Int, type: PlannerType) {
        TreespotDatabaseManager.currentDatabase.useDatabase { insertToDatabase(it, id, type) }
    }

    @Synchronized fun removeFromPlanner(id: Int, type: PlannerType) {
        TreespotDatabaseManager.currentDatabase.useDatabase { deleteFromDatabase(it, id, type) }
    }

    @Synchronized
    private fun insertToDatabase(helper: TreespotDatabaseHelper, id: Int, type: PlannerType) {
        helper.writableDatabase.insert("planner",
                "planner.id".removeTableName() to id,
                "planner.type".removeTableName() to type.text)
    }

    @Synchronized
    private fun deleteFromDatabase(helper: TreespotDatabaseHelper, id: Int, type: PlannerType) {
        // Deletes only the rows matching both id and type, with both bound as string arguments.
        helper.writableDatabase.delete("planner",
                "planner.id = ? and planner.type = ?",
                arrayOf(id.toString(), type.text))
    }
}
