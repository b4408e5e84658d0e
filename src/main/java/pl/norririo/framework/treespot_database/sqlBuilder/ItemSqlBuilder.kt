/*
 * Builds an SQL query over the item table through chained calls that each return the same builder.
 * The with methods add select expressions to the inherited columns, and they add any joins those
 * expressions need to joins and tables. The filter methods add conditions through filterCreator,
 * addFilterOption or wheres. The sort methods feed sortCreator, and groupById feeds groupCreator.
 * Translation joins bind the inherited language value, so names and descriptions come out in one
 * language. Several columns and filters are gated by flags in DatabaseApplication.settings.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.treespot_database.MaxClause
import pl.norririo.framework.treespot_database.tables.treespotTable.EnumParamColumns
import pl.norririo.framework.treespot_database.tables.treespotTable.IntParamColumns
import pl.norririo.framework.treespot_database.tables.treespotTable.ItemCategoryTable
import pl.norririo.framework.treespot_database.types.PlannerType
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class ItemSqlBuilder : BaseSqlBuilder() {
    /**
     * Gives the qualified key "item.id", which is used as the local side of joins and as the
     * column for filterById.
     */
    override fun idColumn() = "${tableName}.id"

    override val tableName: String
        get() = "item"

    fun withType(): ItemSqlBuilder {
        this.columns.add("$tableName.type")
        return this
    }


    fun withPosition(): ItemSqlBuilder {
        this.columns.add("$tableName.latitude")
        this.columns.add("$tableName.longitude")

        return this
    }

    fun withDesc(): ItemSqlBuilder {
        // The inner join bound to language keeps only items that have a translation row in that
        // language.
        this.tables.add("item_translation")
        this.joins.add(
            InnerJoin(
                "item_translation",
                "$tableName.id",
                "item_translation.item_id",
                Where.SimpleWhere("item_translation.lang = ?", language)
            )
        )
        this.columns.add("item_translation.description")
        return this
    }


    fun withName(): ItemSqlBuilder {
        // Uses the same item_translation join as withDesc and filterByName, so name and
        // description come from one translation row.
        this.columns.add("item_translation.name")
        this.tables.add("item_translation")
        this.joins.add(
            InnerJoin(
                "item_translation",
                "$tableName.id",
                "item_translation.item_id",
                Where.SimpleWhere("item_translation.lang = ?", language)
            )
        )
        return this
    }

    fun withCategoryId(): ItemSqlBuilder {
        this.columns.add("$tableName.category_id")
        return this
    }

    fun withCategoryName(): ItemSqlBuilder {
        // A left outer join keeps items that have no category translation in this language, and
        // their category name comes back NULL instead of the row being dropped.
        this.columns.add(ItemCategoryTable.Translation.NAME)
        this.tables.add("item_category_translation")
        this.joins.add(
            LeftOuterJoin(
                "item_category_translation",
                "$tableName." + "category_id",
                ItemCategoryTable.Translation.ITEM_CATEGORY_ID,
                Where.SimpleWhere(ItemCategoryTable.Translation.LANG + " = ?" , language)
            )
        )
        return this
    }


    fun withCity(): ItemSqlBuilder {
        // The correlated subquery returns one translated city name per item through LIMIT 1, and
        // it yields NULL when the city has no translation in the current language.
        this.columns.add(
            "(SELECT city_translation.name FROM city_translation WHERE city_translation.city_id = item.city_id" +
                    " AND city_translation.lang = '$language' LIMIT 1) as city_name"
        )
        return this
    }

    fun withPostCity(): ItemSqlBuilder {
        // Works like withCity, but follows post_city_id, and the result is aliased post_city_name
        // so both names can be selected together.
        this.columns.add(
            "(SELECT city_translation.name FROM city_translation WHERE city_translation.city_id = item.post_city_id" +
                    " AND city_translation.lang = '$language' LIMIT 1) as post_city_name"
        )
        return this
    }

    fun withParentId(): ItemSqlBuilder {
        this.columns.add("$tableName.parent_id")
        return this
    }

    fun withPostalCode(): ItemSqlBuilder {
        this.columns.add("$tableName.postal_code")
        return this
    }

    fun withPostCityId(): ItemSqlBuilder {
        this.columns.add("$tableName.post_city_id")
        return this
    }

    fun withCityId(): ItemSqlBuilder {
        this.columns.add("$tableName.city_id")
        return this
    }


    fun withAddress(): ItemSqlBuilder {
        this.columns.add("$tableName.address")
        return this
    }

    fun withWww(): ItemSqlBuilder {
        this.columns.add("$tableName.www")
        return this
    }


    fun withEmail(): ItemSqlBuilder {
        this.columns.add("$tableName.email")
        return this
    }

    fun withPhone(): ItemSqlBuilder {
        this.columns.add("$tableName.phone")
        return this
    }

    fun withRecommended(): ItemSqlBuilder {
        this.columns.add("$tableName.recommended")
        return this
    }

    fun withDateExpire(): ItemSqlBuilder {
        this.columns.add("$tableName.date_expire")
        return this
    }

    fun withDateAdd(): ItemSqlBuilder {
        // When dateAddEnabled is off, no date_add column is selected, so row readers must not
        // expect one.
        if (DatabaseApplication.settings.dateAddEnabled) {
            this.columns.add("$tableName.date_add")
        }
        return this
    }

    fun withDateModify(): ItemSqlBuilder {
        this.columns.add("$tableName.date_modify")
        return this
    }

    fun withWeight(): ItemSqlBuilder {
        // The weight column exists in the result only when itemWeightEnabled is set, and
        // filterByWeight and sortByWeight follow the same flag.
        if (DatabaseApplication.settings.itemWeightEnabled) {
            this.columns.add("$tableName.weight")
        }
        return this
    }

    fun withCreatedByUserId(): ItemSqlBuilder {
        if (DatabaseApplication.settings.createdByUserIdEnabled) {
            this.columns.add("$tableName.created_by_user_id")
        }
        return this
    }

    fun withHasPhoto(): ItemSqlBuilder {
        // The result is a count column, not a boolean: 0 means no image, and any positive number
        // is how many images the item has.
        withHasMultimediaType(MultimediaType.IMAGE)
        return this
    }

    fun withHasSound(): ItemSqlBuilder {
        withHasMultimediaType(MultimediaType.SOUND)
        return this
    }

    fun withHasYouTube(): ItemSqlBuilder {
        withHasMultimediaType(MultimediaType.YOUTUBE)
        return this
    }

    fun withHasMultimediaType(multimediaType: MultimediaType): ItemSqlBuilder {
        // The correlated COUNT runs per item row and is aliased by the type's specificColumnName,
        // so each multimedia type gets its own result column.
        this.columns.add(
            "(SELECT COUNT(*) FROM multimedia WHERE multimedia.item_id = item.id AND multimedia.type = ${multimediaType.value}) as ${multimediaType.specificColumnName}"
        )
        return this
    }

    fun withTripIsAudioguide(): ItemSqlBuilder {
        // Counts sound multimedia attached to the objects of the trip whose id is this item's id,
        // so items that are not trips, or trips without sound, get 0.
        this.columns.add(
            "(SELECT COUNT(*) FROM trip_has_object JOIN multimedia ON " +
                    "multimedia.item_id = trip_has_object.object_id WHERE trip_has_object" +
                    ".trip_id = item.id AND multimedia.type = ${MultimediaType.SOUND.value}) as is_audioguide"
        )
        return this
    }

    fun withPhotoId(): ItemSqlBuilder {
        // Picks the image with the lowest ordinary value as the item's photo, and an item with no
        // image gets a NULL photo_id.
        this.columns.add(
            "(SELECT multimedia.id FROM multimedia WHERE multimedia.item_id = item.id AND multimedia.type = ${MultimediaType.IMAGE.value} ORDER BY multimedia.ordinary LIMIT 1) as photo_id"
        )
        return this
    }

    fun withDateStart(): ItemSqlBuilder {
        // An inner join means items without an event row drop out of the result, so this only
        // suits queries over events.
        this.joins.add(
            InnerJoin(
                "event",
                "$tableName.id",
                "event.item_id",
            )
        )
        this.columns.add("event.date_start")
        return this
    }

    fun withDateEnd(): ItemSqlBuilder {
        this.joins.add(
            InnerJoin(
                "event",
                "$tableName.id",
                "event.item_id",
            )
        )
        this.columns.add("event.date_end")
        return this
    }

    fun withDuration(): ItemSqlBuilder {
        // Inner-joining trip keeps only items that are trips, and the same holds for every other
        // trip column and trip filter here.
        this.joins.add(
            InnerJoin(
                "trip",
                "$tableName.id",
                "trip.item_id"
            )
        )
        this.columns.add("trip.duration")
        return this
    }


    fun withReversedDuration(): ItemSqlBuilder {
        // Both the join and the column are skipped when reversedDurationEnabled is off, so this
        // call then changes nothing.
        if (DatabaseApplication.settings.reversedDurationEnabled) {
            this.joins.add(
                InnerJoin(
                    "trip",
                    "$tableName.id",
                    "trip.item_id"
                )
            )
            this.columns.add("trip.duration_rev")
        }

        return this
    }

    fun withDifficulty(): ItemSqlBuilder {
        this.joins.add(
            InnerJoin(
                "trip",
                "$tableName.id",
                "trip.item_id"
            )
        )
        this.columns.add("trip.difficulty")
        return this
    }


    fun withDistance(): ItemSqlBuilder {
        this.joins.add(
            InnerJoin(
                "trip",
                "$tableName.id",
                "trip.item_id"
            )
        )
        this.columns.add("trip.distance")
        return this
    }


    fun withEnumParam(paramId: Int, alias: String): ItemSqlBuilder {
        // Aliases carry the caller's alias, so several enum params can be joined in one query, for
        // example alias "color" gives item_has_item_param_int_color. Each call needs a distinct
        // alias, because two joins with the same alias would clash in SQL.
        val tableAlias = "item_has_item_param_int_$alias"
        val secondTableAlias = "item_param_enum_translation_$alias"
        this.joins.add(
            LeftOuterJoin(
                "item_has_item_param_int as $tableAlias",
                "$tableName.id",
                "$tableAlias.${"item_has_item_param_int.item_id".removeTableName()}",
                Where.SimpleWhere(
                    "$tableAlias.${"item_has_item_param_int.item_param_id".removeTableName()} = ?",
                    paramId
                )
            )
        )
        this.joins.add(
            LeftOuterJoin(
                "item_param_enum_translation as $secondTableAlias",
                "$secondTableAlias.${"item_param_enum_translation.item_param_enum_id".removeTableName()}",
                "$tableAlias.${"item_has_item_param_int.value".removeTableName()}",
                Where.SimpleWhere(
                    "$secondTableAlias.${"item_param_enum_translation.lang".removeTableName()} = ?",
                    language
                )
            )
        )
        // Selects both the enum's raw value and its translated column, with names built by
        // EnumParamColumns from the alias.
        columns.add(
            getEnumParamColumnValue(alias)
        )
        columns.add(
            getEnumParamColumn(alias)
        )

        return this
    }


    fun withStringParam(paramId: Int, alias: String): ItemSqlBuilder {
        // Accepts rows in the current language or rows whose lang is NULL, so language-neutral
        // string values also match.
        val filter = FilterOption.EQ("item_has_item_param_string.lang", language)
            .addOr(FilterOption.ISNULL("item_has_item_param_string.lang"))
        // The param id test is ANDed with the language test, so only rows of paramId are joined.
        val where = FilterOption.EQ("item_has_item_param_string.item_param_id", paramId).addAnd(filter).toWhere()
        this.joins.add(
            LeftOuterJoin(
                tableName = "item_has_item_param_string",
                localRow = idColumn(),
                joinRow = "item_has_item_param_string.item_id",
                where = where
            )
        )

        // The string value is exposed under the caller's alias, and it is NULL for items without
        // this param because of the left outer join.
        this.columns.add("item_has_item_param_string.value as $alias")

        return this
    }


    companion object {
        /**
         * Together with the two methods below, keeps column naming for params in one place, so the
         * select side and any reader of the results build identical names from an alias.
         */
        fun getIntParamColumn(alias: String): String {
            return IntParamColumns(alias).column
        }


        fun getEnumParamColumn(alias: String): String {
            return EnumParamColumns(alias).column
        }

        fun getEnumParamColumnValue(alias: String): String {
            return EnumParamColumns(alias).columnValue
        }


    }


    fun withIntParam(paramId: Int, alias: String): ItemSqlBuilder {
        // Same aliasing scheme as withEnumParam, but it selects only the int value and does no
        // translation join.
        val tableAlias = "item_has_item_param_int_$alias"
        val where =
            FilterOption.EQ("$tableAlias.${"item_has_item_param_int.item_param_id".removeTableName()}", paramId).toWhere()
        this.joins.add(
            LeftOuterJoin(
                tableName = "item_has_item_param_int as $tableAlias",
                localRow = idColumn(),
                joinRow = "$tableAlias.${"item_has_item_param_int.item_id".removeTableName()}",
                where = where
            )
        )

        this.columns.add(getIntParamColumn(alias))

        return this
    }


    fun withIsInPlanner(): ItemSqlBuilder {
        this.columns.add(
            "(SELECT COUNT(*) FROM planner WHERE planner.id = item.id AND planner.type = \"${PlannerType.REGULAR_TREESPOT.text}\") as is_in_planner"
        )
        return this
    }

    override fun filterById(func: (String) -> FilterOption): ItemSqlBuilder {
        filterCreator.addToFilter(idColumn(), func)
        return this
    }

    fun filterByParentId(func: (String) -> FilterOption): ItemSqlBuilder {
        filterCreator.addToFilter("$tableName.parent_id", func)
        return this
    }

    fun filterByName(func: (String) -> FilterOption): ItemSqlBuilder {
        // The filter column lives in item_translation, so the translation join is added here, and
        // only names in the current language are matched.
        filterCreator.addToFilter("item_translation.name", func)
        this.tables.add("item_translation")
        this.joins.add(
            InnerJoin(
                "item_translation",
                "$tableName.id",
                "item_translation.item_id",
                Where.SimpleWhere("item_translation.lang = ?", language)
            )
        )
        return this
    }

    fun filterByType(func: (String) -> FilterOption): ItemSqlBuilder {
        filterCreator.addToFilter("$tableName.type", func)
        return this
    }

    fun filterEventsByObjectId(func: (String) -> FilterOption): ItemSqlBuilder {
        // Keeps events whose object_id passes func, with the inner join limiting rows to items
        // that are events.
        this.joins.add(
            InnerJoin(
                "event",
                "$tableName.id",
                "event.item_id",
            )
        )
        filterCreator.addToFilter("event.object_id", func)
        return this
    }

    fun filterByEventId(func: (String) -> FilterOption): ItemSqlBuilder {
        // Joins on event.object_id = item.id, so it returns the items referenced as objects by the
        // events whose item_id passes func.
        this.joins.add(
            InnerJoin(
                "event",
                "$tableName.id",
                "event.object_id",
            )
        )
        filterCreator.addToFilter("event.item_id", func)
        return this
    }

    fun filterBySegmentId(func: (String) -> FilterOption): ItemSqlBuilder {
        this.joins.add(
            LeftOuterJoin(
                "trip_has_route_segment",
                "$tableName.id",
                "trip_has_route_segment.trip_id",
            )
        )
        filterCreator.addToFilter("trip_has_route_segment.route_segment_id", func)
        return this
    }

    fun filterByTripId(func: (String) -> FilterOption): ItemSqlBuilder {
        // Returns the objects of matching trips: the item is the object_id side of
        // trip_has_object, and trip_id is filtered.
        this.joins.add(
            InnerJoin(
                "trip_has_object",
                "$tableName.id",
                "trip_has_object.object_id",
            )
        )
        filterCreator.addToFilter("trip_has_object.trip_id", func)
        return this
    }

    fun filterByTripDuration(func: (String) -> FilterOption): ItemSqlBuilder {
        this.joins.add(
            InnerJoin(
                "trip",
                "$tableName.id",
                "trip.item_id"
            )
        )
        filterCreator.addToFilter("trip.duration", func)
        return this
    }

    fun filterByTripDistance(func: (String) -> FilterOption): ItemSqlBuilder {
        this.joins.add(
            InnerJoin(
                "trip",
                "$tableName.id",
                "trip.item_id"
            )
        )
        filterCreator.addToFilter("trip.distance", func)
        return this
    }

    fun filterByTripDifficulty(func: (String) -> FilterOption): ItemSqlBuilder {
        this.joins.add(
            InnerJoin(
                "trip",
                "$tableName.id",
                "trip.item_id"
            )
        )
        filterCreator.addToFilter("trip.difficulty", func)
        return this
    }

    /**
     * Drops items whose latitude or longitude equals 0. Unlike the other filters, it returns
     * nothing, so it cannot sit inside a call chain.
     */
    fun filterByHasPosition() {
        addFilterOption(FilterOption.NEQ("$tableName.latitude", 0))
        addFilterOption(FilterOption.NEQ("$tableName.longitude", 0))
    }

    /**
     * The default alias "enum_$paramId" turns paramId 7 into the join alias
     * item_has_item_param_int_enum_7. The filter is applied to that alias's value column, so the
     * stored enum id is compared, not its translation.
     */
    fun filterByEnumParam(paramId: Int, alias: String = "enum_$paramId", filterFun: (String) -> FilterOption): ItemSqlBuilder {
        val tableAlias = "item_has_item_param_int_$alias"
        this.joins.add(
            LeftOuterJoin(
                "item_has_item_param_int as $tableAlias",
                "$tableName.id",
                "$tableAlias.${"item_has_item_param_int.item_id".removeTableName()}",
                Where.SimpleWhere(
                    "$tableAlias.${"item_has_item_param_int.item_param_id".removeTableName()} = ?",
                    paramId
                )
            )
        )

        addFilterOption(filterFun.invoke("$tableAlias.value"))
        return this
    }

    fun filterByFloatRangeParam(paramId: Int, alias: String = "enum_$paramId", filterFun: (String) -> FilterOption): ItemSqlBuilder {
        // Uses the float param table under an item_has_item_param_float_ prefix, so its default
        // alias cannot collide with the int join from filterByEnumParam even for the same paramId.
        val tableAlias = "item_has_item_param_float_$alias"
        this.joins.add(
            LeftOuterJoin(
                "item_has_item_param_float as $tableAlias",
                "$tableName.id",
                "$tableAlias.${"item_has_item_param_float.item_id".removeTableName()}",
                Where.SimpleWhere(
                    "$tableAlias.${"item_has_item_param_float.item_param_id".removeTableName()} = ?",
                    paramId
                )
            )
        )

        addFilterOption(filterFun.invoke("$tableAlias.value"))
        return this
    }

    fun filterByRecommended(func: (String) -> FilterOption): ItemSqlBuilder {
        filterCreator.addToFilter("$tableName.recommended", func)
        return this
    }

    fun filterByPublicCategory(func: (String) -> FilterOption): ItemSqlBuilder {
        // The inner join drops items whose category_id has no item_category row before public_app
        // is tested.
        this.joins.add(
            InnerJoin(
                "item_category",
                "$tableName.category_id",
                "item_category.id",
            )
        )

        filterCreator.addToFilter("item_category.public_app", func)
        return this
    }

    fun filterByWeight(func: (String) -> FilterOption): ItemSqlBuilder {
        // When itemWeightEnabled is off, the filter is silently skipped and all items pass it.
        if (DatabaseApplication.settings.itemWeightEnabled) {
            filterCreator.addToFilter("$tableName.weight", func)
        }
        return this
    }

    fun filterByCreatedUserId(func: (String) -> FilterOption): ItemSqlBuilder {
        if (DatabaseApplication.settings.createdByUserIdEnabled) {
            filterCreator.addToFilter("$tableName.created_by_user_id", func)
        }
        return this
    }

    fun filterByMainCategoryId(func: (String) -> FilterOption): ItemSqlBuilder {
        filterCreator.addToFilter("$tableName.category_id", func)
        return this
    }

    fun filterByAnyCategoryId(func: (String) -> FilterOption): ItemSqlBuilder {
        // func is applied to both the main category column and the extra category link, and the
        // two are ORed, so an item matches if either its main category or any linked category
        // fits.
        val filterOption = func.invoke("$tableName.category_id")
            .addOr(func.invoke("item_has_category.category_id"))
        filterCreator.addToFilter(filterOption)

        // The left outer join keeps items with no extra categories, so they can still match on
        // main category. Items with several links appear once per link unless groupById is used.
        this.joins.add(
            LeftOuterJoin(
                "item_has_category",
                "$tableName.id",
                "item_has_category.item_id"
            )
        )
        return this
    }

    fun filterTripsByObjectId(func: (String) -> FilterOption): ItemSqlBuilder {
        //todo columns.add("item.type") w zaleznosci czy jest dodane
        this.joins.add(
            InnerJoin(
                "trip_has_object",
                "$tableName.id",
                "trip_has_object.trip_id",
            )
        )
        filterCreator.addToFilter("trip_has_object.object_id", func)
        return this
    }

    fun filterByMultimediaType(func: (String) -> FilterOption): ItemSqlBuilder {
        // The inner join yields one row per multimedia entry of the item, so items with several
        // matching entries repeat unless grouped.
        this.joins.add(
            InnerJoin(
                "multimedia",
                "$tableName.id",
                "multimedia.item_id",
            )
        )
        filterCreator.addToFilter("multimedia.type", func)
        return this
    }

    fun filterByMultimediaRole(func: (String) -> FilterOption): ItemSqlBuilder {
        this.joins.add(
            InnerJoin(
                "multimedia",
                "$tableName.id",
                "multimedia.item_id",
            )
        )
        filterCreator.addToFilter("multimedia.role", func)
        return this
    }

    fun filterByItemInItem(itemId: Int): ItemSqlBuilder {
        val item_1 = "item_has_item.item_1".removeTableName()
        val item_2 = "item_has_item.item_2".removeTableName()
        // The UNION collects ids linked to itemId in either column of item_has_item and removes
        // duplicates. For example, rows (5,8) and (3,5) with itemId 5 give ids 8 and 3.
        val subQuery = "(SELECT $item_2 FROM item_has_item WHERE $item_1 = ? UNION " +
                "SELECT $item_1 FROM item_has_item WHERE $item_2 = ?)"

        // itemId is passed twice because the subquery has two placeholders, one per direction.
        this.wheres.add(Where.SimpleWhere("$tableName.id IN $subQuery", itemId, itemId))
        return this
    }

    fun filterByEndDate(func: (String) -> FilterOption): ItemSqlBuilder {
        //todo set JOIN
        filterCreator.addToFilter("event.date_end", func)
        return this
    }

    fun filterByStartDate(func: (String) -> FilterOption): ItemSqlBuilder {
        //todo set JOIN
        filterCreator.addToFilter("event.date_start", func)
        return this
    }

    fun filterByMonth(func: (String) -> FilterOption, column: String): ItemSqlBuilder {
        // The caller names the date column, so any table it belongs to must already be joined.
        filterCreator.addToFilterMonth(column, func)
        return this
    }

    fun filterByDay(func: (String) -> FilterOption, column: String): ItemSqlBuilder {
        filterCreator.addToFilterDay(column, func)
        return this
    }

    fun filterByYear(func: (String) -> FilterOption, column: String): ItemSqlBuilder {
        filterCreator.addToFilterYear(column, func)
        return this
    }

    fun filterByPlanner(): ItemSqlBuilder {
        val where =
            FilterOption.EQ("planner.type", PlannerType.REGULAR_TREESPOT).toWhere()

        this.joins.add(
            InnerJoin("planner", "$tableName.id", "planner.id", where)
        )
        return this
    }

    fun sortByRecommended(func: (String) -> SortOption): ItemSqlBuilder {
        sortCreator.addToSorter(func.invoke("$tableName.recommended"))
        return this
    }

    fun sortByDateStart(func: (String) -> SortOption): ItemSqlBuilder {
        this.joins.add(
            InnerJoin(
                "event",
                "$tableName.id",
                "event.item_id",
            )
        )
        // The sort column is also selected, so callers get the date that drives the order.
        this.columns.add("event.date_start")
        sortCreator.addToSorter(func.invoke("event.date_start"))
        return this
    }

    fun sortByDateAdd(func: (String) -> SortOption): ItemSqlBuilder {
        sortCreator.addToSorter(func.invoke("$tableName.date_add"))
        return this
    }

    fun sortByDateModify(func: (String) -> SortOption): ItemSqlBuilder {
        sortCreator.addToSorter(func.invoke("$tableName.date_modify"))
        return this
    }

    fun sortByName(func: (String) -> SortOption): ItemSqlBuilder {
        this.tables.add("item_translation")
        this.joins.add(
            InnerJoin(
                "item_translation",
                "$tableName.id",
                "item_translation.item_id",
                Where.SimpleWhere("item_translation.lang = ?", language)
            )
        )
        sortCreator.addToSorter(func.invoke("item_translation.name"))
        return this
    }

    fun sortByDistanceFromTripBeginning(func: (String) -> SortOption): ItemSqlBuilder {
        this.joins.add(
            InnerJoin(
                "trip_has_object",
                "$tableName.id",
                "trip_has_object.object_id",
            )
        )
        // Both selects and sorts by the object's distance inside the trip, while
        // sortTripPlacesByDistance below only sorts.
        this.columns.add("trip_has_object.distance")
        sortCreator.addToSorter(func.invoke("trip_has_object.distance"))
        return this
    }

    fun sortByTripDistance(func: (String) -> SortOption): ItemSqlBuilder {
        this.joins.add(
            InnerJoin(
                "trip",
                "$tableName.id",
                "trip.item_id"
            )
        )
        sortCreator.addToSorter(func.invoke("trip.distance"))
        return this
    }

    fun sortByTripDuration(func: (String) -> SortOption): ItemSqlBuilder {
        this.joins.add(
            InnerJoin(
                "trip",
                "$tableName.id",
                "trip.item_id"
            )
        )
        sortCreator.addToSorter(func.invoke("trip.duration"))
        return this
    }

    fun sortByCategoryId(func: (String) -> SortOption): ItemSqlBuilder {
        //todo join category ;
        sortCreator.addToSorter(func.invoke("$tableName.category_id"))
        return this
    }

    fun sortByWeight(func: (String) -> SortOption): ItemSqlBuilder {
        if (DatabaseApplication.settings.itemWeightEnabled) {
            sortCreator.addToSorter(func.invoke("$tableName.weight"))
        }
        return this
    }

    fun sortTripPlacesByDistance(func: (String) -> SortOption): ItemSqlBuilder {
        this.joins.add(
            InnerJoin(
                "trip_has_object",
                "$tableName.id",
                "trip_has_object.object_id"
            )
        )
        this.sortCreator.addToSorter(func.invoke("trip_has_object.distance"))
        return this
    }

    fun groupById(): ItemSqlBuilder {
        // Collapses repeated item rows that one-to-many joins produce, such as
        // filterByAnyCategoryId or the multimedia filters.
        this.groupCreator.addToGroup("$tableName.id")
        return this
    }

    fun withMaxTripDistance(maxClause: MaxClause): ItemSqlBuilder {
        // The trip join makes trip columns available to the expression supplied by maxClause, and
        // it also limits the rows to trips.
        this.joins.add(
            InnerJoin(
                "trip",
                "$tableName.id",
                "trip.item_id"
            )
        )
        this.columns.add(maxClause.getMaxClause())
        return this
    }

    fun withMaxTripDuration(maxClause: MaxClause): ItemSqlBuilder {
        this.joins.add(
            InnerJoin(
                "trip",
                "$tableName.id",
                "trip.item_id"
            )
        )
        this.columns.add(maxClause.getMaxClause())
        return this
    }

    /**
     * Overridden only to narrow the return type, so chains keep access to the item-specific
     * methods; withLimitAndOffset and addFilterOption below do the same.
     */
    override fun clearFilters(): ItemSqlBuilder {
        super.clearFilters()

        return this
    }

    override fun withLimitAndOffset(limit: Int, offset: Int): ItemSqlBuilder {
        super.withLimitAndOffset(limit, offset)
        return this
    }

    fun withSimple(): ItemSqlBuilder {
        // Minimal set for list views: name, address, image count, category id, position and first
        // photo id.
        withName()
        withAddress()
        withHasPhoto()
        withCategoryId()
        withPosition()
        withPhotoId()

        return this
    }

    fun withTripAttributes(): ItemSqlBuilder{
        // Every call here inner-joins trip, so using this set limits results to items that are
        // trips.
        withDuration()
        withReversedDuration()
        withDistance()
        withDifficulty()

        return this
    }

    fun withEventAttributes(): ItemSqlBuilder{
        // Both calls inner-join event, so only items that are events remain.
        withDateEnd()
        withDateStart()

        return this
    }

    override fun addFilterOption(filterOption: FilterOption): ItemSqlBuilder {
        super.addFilterOption(filterOption)
        return this
    }

    fun withAllForItem(): ItemSqlBuilder{

        withCategoryId()
        withName()
        withDesc()
        withWww()
        withParentId()
        withPostalCode()
        withAddress()
        withCity()
        withPostCity()
        withCityId()
        withDateAdd()
        withDateExpire()
        withDateModify()
        withEmail()
        withHasPhoto()
        withHasSound()
        withPhotoId()
        withPosition()
        withPostCityId()
        withRecommended()
        withPhone()
        withWeight()
        withType()
        withCreatedByUserId()
        withTripIsAudioguide()
        return this
    }

}
