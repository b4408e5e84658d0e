/*
 * Builds queries over venue_show_time, where each row places a show at a venue and time and is
 * identified by show_item_id. Calls add columns, the venue's translated name, filters on venue,
 * time and the joined show's type, and a time sort. All of these are stored in the base class's
 * lists and creators.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.repertoire

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

internal class VenueShowTimeSqlBuilder : BaseSqlBuilder() {

    fun withVenueItemId(): VenueShowTimeSqlBuilder{
        columns.add("venue_show_time.venue_item_id")
        return this
    }

    fun withTime(): VenueShowTimeSqlBuilder{
        columns.add("venue_show_time.time")
        return this
    }

    /**
     * Joins item_translation on the venue id, not the show id, so the name is the venue's in the
     * language current at call time. Venues without that translation drop out.
     */
    fun withVenueName(): VenueShowTimeSqlBuilder{
        columns.add("item_translation.name")
        tables.add("item_translation")
        joins.add(InnerJoin(
            "item_translation",
            "venue_show_time.venue_item_id",
            "item_translation.item_id",
            where = Where.SimpleWhere("item_translation.lang = ?", language)
        ))
        return this
    }

    fun filterByVenueItemId(func: (value: String?) -> FilterOption): VenueShowTimeSqlBuilder{
        filterCreator.addToFilter("venue_show_time.venue_item_id", func)
        return this
    }

    fun filterByTime(func: (value: String?) -> FilterOption): VenueShowTimeSqlBuilder{
        filterCreator.addToFilter("venue_show_time.time", func)
        return this
    }

    /**
     * Despite its name, this filters on show.type through an inner join to show. Show times whose
     * show row is missing drop out.
     */
    fun filterByVenueType(func: (value: String?) -> FilterOption): VenueShowTimeSqlBuilder{
        joins.add(InnerJoin("show", "venue_show_time.show_item_id", "show.item_id"))
        filterCreator.addToFilter("show.type", func)
        return this
    }

    /**
     * func is called immediately with the column name, and the SortOption it returns is added to
     * sortCreator.
     */
    fun sortByTime(func: (col: String) -> SortOption): VenueShowTimeSqlBuilder{
        sortCreator.addToSorter(func("venue_show_time.time"))
        return this
    }

    /**
     * Groups by show, so each show collapses to one row however many times and venues it has.
     */
    fun groupByItemId(): VenueShowTimeSqlBuilder{
        groupCreator.addToGroup("venue_show_time.show_item_id")
        return this
    }

    fun withAll(): VenueShowTimeSqlBuilder{
        withVenueItemId()
        withTime()
        withVenueName()
        return this
    }

    override val tableName: String get() {
        return "venue_show_time"
    }

    override fun idColumn(): String {
        return "venue_show_time.show_item_id"
    }
}
