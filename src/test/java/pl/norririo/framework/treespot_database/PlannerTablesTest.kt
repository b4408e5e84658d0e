/*
 * Checks, on an in-memory SQLite database, that the item and planner SQL builders tell planner
 * rows apart by their type column. Three items are stored. Planner rows of the regular type exist
 * for ids 1 and 3, and a store row exists for id 2, so only items 1 and 3 count as favourites.
 */
package pl.norririo.framework.treespot_database

import android.database.sqlite.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.PlannerSqlBuilder
import pl.norririo.framework.treespot_database.types.PlannerType
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/** Favourites: planner rows are told apart by type, and only REGULAR_TREESPOT rows make an item a favourite. */
@RunWith(RobolectricTestRunner::class)
class PlannerTablesTest {

    /**
     * Each test instance builds its own in-memory database, because JUnit creates a new instance
     * for every test method.
     */
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE item (id INTEGER)")
        execSQL("CREATE TABLE planner (id INTEGER, type TEXT)")
        execSQL("INSERT INTO item VALUES (1), (2), (3)")
        // Item 2 shares its id with a stored store, which is no favourite item.
        execSQL("INSERT INTO planner VALUES (?, ?), (?, ?), (?, ?)", arrayOf(1, PlannerType.REGULAR_TREESPOT.text, 2, PlannerType.STORE.text, 3, PlannerType.REGULAR_TREESPOT.text))
    }

    /**
     * Runs the built SQL with its bound arguments and reads one integer column from each row, in
     * cursor order, until moveToNext returns false; use closes the cursor afterwards.
     */
    private fun ids(sql: RawSql, column: String = "id") = db.rawQuery(sql.sql, sql.array).use { c ->
        generateSequence { if (c.moveToNext()) c.getInt(c.getColumnIndexOrThrow(column)) else null }.toList()
    }

    @Test
    fun favouritesAreTheItemsWithRegularPlannerRows() {
        // The planner filter sets no sort order, so the ids are sorted before they are compared.
        assertEquals(listOf(1, 3), ids(ItemSqlBuilder().filterByPlanner().buildSql()).sorted())
        // Sorted by item id, the flag column reads 1, 0, 1: item 2 has only a store row, so its
        // flag is 0.
        assertEquals(listOf(1, 0, 1), ids(ItemSqlBuilder().withIsInPlanner().addSortOption(SortOption.ASC("item.id")).buildSql(), "is_in_planner"))
        val storeRow = PlannerSqlBuilder().filterByType { FilterOption.EQ(it, PlannerType.STORE.text) }.filterById { FilterOption.EQ(it, 2) }.buildSql()
        assertEquals(listOf(2), ids(storeRow))
        // A regular-type filter on id 2 finds nothing, which shows that the type filter and the id
        // filter both apply.
        assertEquals(emptyList<Int>(), ids(PlannerSqlBuilder().filterByType { FilterOption.EQ(it, PlannerType.REGULAR_TREESPOT.text) }.filterById { FilterOption.EQ(it, 2) }.buildSql()))
    }
}
