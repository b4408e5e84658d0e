/*
 * Builds SQL through a small SqlBuilder subclass and runs it on an in-memory SQLite database,
 * checking both the column names and the rows returned. Tests fill the builder's tables, joins,
 * columns, filter creator and sort creator directly, then call buildSql, which yields RawSql text
 * with bound arguments. The same builder is reused after limits change and filters are removed, so
 * each step checks that the next build reflects only the current state.
 */
package pl.norririo.library.sqlbuilder

import android.database.sqlite.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

/** Builds queries the way treespot_database/ItemSqlBuilder and quest_database/QuestTaskSqlBuilder do. */
@RunWith(RobolectricTestRunner::class)
class SqlBuilderTest {

    /**
     * The id column is qualified with the table name; queries return it as a column named "id".
     */
    private class Builder(override val tableName: String) : SqlBuilder() {
        /**
         * DISTINCT keeps an item to one row even when joins produce repeated rows.
         */
        init { addDistinct() }
        /**
         * Bound as the argument of each translation join's condition.
         */
        override var language = "pl"
        override fun idColumn() = "$tableName.id"
    }

    /**
     * A new in-memory database for each test instance. Items: 1 (category 10, Polish name Zamek),
     * 2 (category 20, latitude 0, Rynek), 3 (category 30, Kościół, extra category 20), 4 (category
     * 10, English name only).
     */
    private val db = SQLiteDatabase.create(null).apply {
        listOf(
            "CREATE TABLE item (id INTEGER, category_id INTEGER, latitude REAL)",
            "CREATE TABLE item_translation (item_id INTEGER, lang TEXT, name TEXT)",
            "CREATE TABLE item_category_translation (item_category_id INTEGER, lang TEXT, name TEXT)",
            "CREATE TABLE item_has_category (item_id INTEGER, category_id INTEGER)",
            "CREATE TABLE quest (id INTEGER)",
            "CREATE TABLE quest_game (id INTEGER, quest_id INTEGER)",
            "CREATE TABLE quest_task (id INTEGER, quest_game_id INTEGER, sequence INTEGER)",
            "INSERT INTO item VALUES (1, 10, 50.1), (2, 20, 0), (3, 30, 50.3), (4, 10, 50.4)",
            "INSERT INTO item_translation VALUES (1, 'pl', 'Zamek'), (1, 'en', 'Castle'), (2, 'pl', 'Rynek')," +
                " (3, 'pl', 'Kościół'), (4, 'en', 'Lake')",
            "INSERT INTO item_category_translation VALUES (10, 'pl', 'Zabytki'), (10, 'en', 'Monuments')",
            "INSERT INTO item_has_category VALUES (3, 20), (3, 40)",
            "INSERT INTO quest VALUES (7), (8)",
            "INSERT INTO quest_game VALUES (70, 7), (80, 8)",
            "INSERT INTO quest_task VALUES (1, 70, 2), (2, 70, 1), (3, 80, 0), (4, 70, 3)"
        ).forEach(::execSQL)
    }

    /**
     * Reads each row as a list of strings, nulls included. generateSequence ends at the first
     * null, which comes when the cursor has no more rows, and use closes the cursor afterwards.
     */
    private fun query(sql: RawSql): List<List<String?>> = db.rawQuery(sql.sql, sql.array).use { c ->
        generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) } else null }.toList()
    }

    /**
     * Runs the query only to read its column names.
     */
    private fun columns(sql: RawSql) = db.rawQuery(sql.sql, sql.array).use { it.columnNames.toList() }

    @Test
    fun itemQueryWithTranslationJoinsFilterAndSort() {
        val builder = Builder("item")
        // withName + sortByName: the same translation join twice, bound to the builder's language
        repeat(2) {
            // The same table and join are added twice, and the built query is expected to still
            // run and return one row per item.
            builder.tables.add("item_translation")
            builder.joins.add(InnerJoin("item_translation", "item.id", "item_translation.item_id",
                Where.SimpleWhere("item_translation.lang = ?", builder.language)))
        }
        builder.columns.add("item_translation.name")
        // withCategoryName
        builder.joins.add(LeftOuterJoin("item_category_translation", "item.category_id",
            "item_category_translation.item_category_id",
            Where.SimpleWhere("item_category_translation.lang = ?", builder.language)))
        // The left join yields null here for items whose category has no Polish translation.
        builder.columns.add("item_category_translation.name as category_name")
        // filterByAnyCategoryId { IN(it, ids) } and filterByHasPosition
        builder.filterCreator.addToFilter(FilterOption.IN("item.category_id", listOf(10, 20))
            .addOr(FilterOption.IN("item_has_category.category_id", listOf(10, 20))))
        // The OR filter refers to item_has_category, so that table is joined; a left join keeps
        // items with no rows in it.
        builder.joins.add(LeftOuterJoin("item_has_category", "item.id", "item_has_category.item_id"))
        builder.addFilterOption(FilterOption.NEQ("item.latitude", 0))
        // The sorter lambda receives the column name and wraps it in a descending sort.
        builder.sortCreator.addToSorter("item_translation.name") { SortOption.DESC(it) }

        // Item 2 fails the latitude filter and item 4 fails the Polish inner join. Items 1 and 3
        // remain, and descending by name Zamek comes before Kościół.
        val sql = builder.buildSql()
        assertEquals(listOf("id", "name", "category_name"), columns(sql))
        // item 2 has no position, item 4 no Polish name; item 3 matches through item_has_category only
        assertEquals(listOf(listOf("1", "Zamek", "Zabytki"), listOf("3", "Kościół", null)), query(sql))

        // Limit 1 at offset 1 returns only the second row, item 3.
        builder.withLimitAndOffset(1, 1)
        assertEquals(listOf("3"), query(builder.buildSql()).map { it[0] })
        // Removing by the first column name drops the whole OR group, including its
        // item_has_category part; otherwise items 1 and 2 would still be filtered out.
        builder.removeFilterOption("item.category_id")
        builder.removeFilterOption("item.latitude")
        // With the filters gone, items 1, 2 and 3 have Polish names. Descending gives Zamek,
        // Rynek, Kościół, and the offset starts again at the first row.
        builder.withLimitAndOffset(5)
        assertEquals(listOf("1", "2", "3"), query(builder.buildSql()).map { it[0] })
    }

    @Test
    fun questTasksByQuestReusedBuilderAndEmptyIn() {
        // QuestTaskSqlBuilder.filterByQuestId: tables plus joins listed before the table they use
        val builder = Builder("quest_task")
        builder.columns += "quest_task.sequence"
        // The joined tables are added to the builder's table list as well as to its joins.
        builder.tables += "quest"
        builder.tables += "quest_game"
        // The filter keeps quest 7, which reaches tasks 1, 2 and 4 through game 70.
        builder.filterCreator.addToFilter("quest.id") { FilterOption.EQ(it, 7) }
        builder.joins += InnerJoin("quest", "quest_game.quest_id", "quest.id")
        builder.joins += InnerJoin("quest_game", "quest_task.quest_game_id", "quest_game.id")
        // Ascending by sequence: task 2 (1), task 1 (2), task 4 (3), with task 3 (0) first once it
        // is unfiltered.
        builder.sortCreator.addToSorter(SortOption.ASC("quest_task.sequence"))

        // buildSql(true), as PlannerRepository does with its shared builder, drops the filter afterwards
        assertEquals(listOf("2", "1", "4"), query(builder.buildSql(true)).map { it[0] })
        // With the filter dropped, task 3 of quest 8 returns, first with sequence 0.
        assertEquals(listOf("3", "2", "1", "4"), query(builder.buildSql()).map { it[0] })

        // ClickedSegments: no ids give an empty IN filter and no rows
        builder.filterById { FilterOption.IN(it, emptyList()) }
        // An IN with an empty list still builds SQL that runs, and it matches no rows.
        assertEquals(emptyList<List<String?>>(), query(builder.buildSql()))
    }
}
