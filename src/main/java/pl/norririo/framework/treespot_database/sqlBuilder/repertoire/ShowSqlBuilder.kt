/*
 * Builds queries over the show table, identified by item_id. Chained with* calls add show columns,
 * translated title and description, the genre name and a first photo id. Title, description and
 * genre come through inner joins bound to the base class's language, so a show missing one of
 * those translations is excluded once the matching call is made. filterByVenueId joins
 * venue_show_time, which can repeat a show once per show time. groupByItemId collapses those
 * repeats back to one row per show.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.repertoire

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

internal class ShowSqlBuilder : BaseSqlBuilder() {

    fun withType(): ShowSqlBuilder{
        columns.add("show.type")
        return this
    }

    fun withOriginalTitle(): ShowSqlBuilder{
        columns.add("show.original_title")
        return this
    }

    /**
     * withTitle and withDescription both add item_translation with an equal join, so withAll
     * registers it twice.
     */
    fun withTitle(): ShowSqlBuilder{
        columns.add("item_translation.name")
        tables.add("item_translation")
        joins.add(InnerJoin(
            "item_translation",
            "show.item_id",
            "item_translation.item_id",
            where = Where.SimpleWhere("item_translation.lang = ?", language)
        ))
        return this
    }

    fun withDescription(): ShowSqlBuilder{
        columns.add("item_translation.description")
        tables.add("item_translation")
        joins.add(InnerJoin(
            "item_translation",
            "show.item_id",
            "item_translation.item_id",
            where = Where.SimpleWhere("item_translation.lang = ?", language)
        ))
        return this
    }

    /**
     * The correlated subquery picks, for each show, the image multimedia row of the same item with
     * the lowest ordinary value and exposes its id as photo_id. A show with no image gets null
     * rather than being dropped.
     */
    fun withPhotoId(): ShowSqlBuilder{
        columns.add("(SELECT multimedia.id FROM multimedia WHERE multimedia.item_id = show.item_id " +
                "AND multimedia.type = ${MultimediaType.IMAGE.value} ORDER BY multimedia.ordinary LIMIT 1) " +
                "as photo_id")
        return this
    }

    /**
     * The name is aliased as venue_genre_name, keeping it distinct from item_translation.name
     * selected by withTitle. Unlike withTitle, this adds no entry to tables.
     */
    fun withGenre(): ShowSqlBuilder{
        joins.add(InnerJoin(
            "venue_genre_translation",
            "show.genre_id",
            "venue_genre_translation.venue_genre_id",
            where = Where.SimpleWhere("venue_genre_translation.lang = ?", language)
        ))
        columns.add("venue_genre_translation.name as venue_genre_name")
        return this
    }

    fun withDirector(): ShowSqlBuilder{
        columns.add("show.director")
        return this
    }

    fun withWriter(): ShowSqlBuilder{
        columns.add("show.writer")
        return this
    }

    fun withCinematography(): ShowSqlBuilder{
        columns.add("show.cinematography")
        return this
    }

    fun withMusic(): ShowSqlBuilder{
        columns.add("show.music")
        return this
    }

    fun withAuthor(): ShowSqlBuilder{
        columns.add("show.author")
        return this
    }

    fun withDesign(): ShowSqlBuilder{
        columns.add("show.design")
        return this
    }

    fun withCast(): ShowSqlBuilder{
        columns.add("show.cast")
        return this
    }

    fun withCountry(): ShowSqlBuilder{
        columns.add("show.country")
        return this
    }

    fun withProductionYear(): ShowSqlBuilder{
        columns.add("show.production_year")
        return this
    }

    fun withReleaseDate(): ShowSqlBuilder{
        columns.add("show.release_date")
        return this
    }

    fun withReleaseDatePl(): ShowSqlBuilder{
        columns.add("show.release_date_pl")
        return this
    }

    fun withDuration(): ShowSqlBuilder{
        columns.add("show.duration")
        return this
    }

    fun withUrl(): ShowSqlBuilder{
        columns.add("show.url")
        return this
    }

    /**
     * Needed after filterByVenueId when one row per show is wanted, since that join repeats shows.
     */
    fun groupByItemId(): ShowSqlBuilder{
        groupCreator.addToGroup("show.item_id")
        return this
    }

    fun filterByType(func: (value: String?) -> FilterOption): ShowSqlBuilder{
        filterCreator.addToFilter("show.type", func)
        return this
    }

    /**
     * The inner join on venue_show_time removes shows with no times. A show with four times at the
     * venue appears four times unless groupByItemId is also called.
     */
    fun filterByVenueId(func: (value: String?) -> FilterOption): ShowSqlBuilder{
        joins.add(InnerJoin("venue_show_time", "show.item_id", "venue_show_time.show_item_id"))
        filterCreator.addToFilter("venue_show_time.venue_item_id", func)
        return this
    }

    /**
     * Selects every column above. This pulls in the translation and genre joins, narrowing results
     * to shows translated in the current language.
     */
    fun withAll(): ShowSqlBuilder{
        withType()
        withTitle()
        withOriginalTitle()
        withDescription()
        withPhotoId()
        withGenre()
        withDirector()
        withWriter()
        withCinematography()
        withMusic()
        withAuthor()
        withDesign()
        withCast()
        withCountry()
        withProductionYear()
        withReleaseDate()
        withReleaseDatePl()
        withDuration()
        withUrl()
        return this
    }

    override val tableName: String get() {
        return "show"
    }

    override fun idColumn(): String {
        return "show.item_id"
    }
}
