/*
 * Builds one SQL statement from a list of item modifiers by applying each modifier, in list order,
 * to the caller's ItemSqlBuilder and then calling buildSql on it. handleModifier picks the builder
 * call for each modifier type. Most filters pass the builder a lambda that takes the column and
 * returns a FilterOption condition. Sort modifiers go to a separate handler, and the builder
 * collects everything added until buildSql runs.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.sql

import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.android_utils_library.toDefaultString
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.units_library.distance.Kilometer
import pl.norririo.library.units_library.time.Minute
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty

internal object SqlItemModifierCreator {

    /**
     * A single handler held by the object and reused by every createSql call; Sort modifiers are
     * passed to it together with the same builder.
     */
    private val sortHandler = SqlSortItemModifierHandler()

    /**
     * Modifiers reach the builder in list order, so a Sort or Limit lands wherever it appears
     * among the filters; an empty list goes straight to buildSql with nothing added here.
     */
    fun createSql(
        sqlBuilder: ItemSqlBuilder,
        modifiers: List<ItemModifier>
    ): RawSql {
        modifiers.forEach { modifier ->
            handleModifier(modifier, sqlBuilder)
        }
        return sqlBuilder.buildSql()
    }

    private fun handleModifier(
        modifier: ItemModifier,
        sqlBuilder: ItemSqlBuilder
    ) {
        // Favourites and WithPosition are matched by equality rather than by type, as single
        // objects, so they carry no values to forward.
        when (modifier) {
            is ItemModifier.Recommended -> filterByRecommended(sqlBuilder, modifier.inclusive)
            is ItemModifier.WithPublicCategory -> filterByPublicCategory(sqlBuilder, modifier.inclusive)
            is ItemModifier.StartDate -> filterByStartDate(sqlBuilder, modifier)
            is ItemModifier.Sort -> sortHandler.handle(modifier, sqlBuilder)
            is ItemModifier.Category -> {
                // Category holds category objects, but only their ids reach the filter, so it ends
                // in the same IN condition as CategoryIds.
                val categories = modifier.categories.map { it.id }
                filterByCategory(sqlBuilder, categories)
            }
            is ItemModifier.Duration -> filterByDuration(sqlBuilder, modifier.from, modifier.to)
            is ItemModifier.Distance -> filterByDistance(sqlBuilder, modifier.from, modifier.to)
            ItemModifier.Favourites -> filterByFavourites(sqlBuilder)
            is ItemModifier.Related.TripsRelatedToPlace -> filterByTripRelatedToPlace(
                sqlBuilder,
                modifier.placeId
            )
            is ItemModifier.Related.PlacesRelatedToEvent -> filterByPlaceRelatedToEvent(
                sqlBuilder,
                modifier.eventId
            )
            is ItemModifier.Limit -> addLimit(sqlBuilder, modifier.limit)
            is ItemModifier.Difficulty -> filterByDifficulty(sqlBuilder, modifier.difficulty)
            is ItemModifier.Id -> filterById(sqlBuilder, modifier.itemId)
            is ItemModifier.WithMultimedia -> filterByMultimedia(sqlBuilder, modifier.multimediaType)
            ItemModifier.WithPosition -> filterByHasPosition(sqlBuilder)
            is ItemModifier.CategoryIds -> filterByCategory(sqlBuilder, modifier.ids)
            is ItemModifier.ExcludeCategoryIds -> filterByExcludeCategory(sqlBuilder, modifier.ids)
            is ItemModifier.EnumParam -> filterByEnumParam(sqlBuilder, modifier.id, modifier.value)
            is ItemModifier.FloatRangeParam -> filterByFloatRangeParam(
                sqlBuilder,
                modifier.id,
                modifier.startValue,
                modifier.endValue
            )
            is ItemModifier.Name -> {} //not implemented yet
        }
    }

    private fun filterByHasPosition(sqlBuilder: ItemSqlBuilder) {
        sqlBuilder.filterByHasPosition()
    }

    private fun filterByExcludeCategory(
        sqlBuilder: ItemSqlBuilder,
        ids: List<Int>
    ) {
        // NIN is the inverse of the IN used by filterByCategory: items whose category id is in ids
        // are left out.
        sqlBuilder.filterByAnyCategoryId { FilterOption.NIN(it, ids) }
    }

    private fun filterByEnumParam(
        sqlBuilder: ItemSqlBuilder,
        id: Int,
        value: String
    ) {
        // The enum parameter is chosen by id and matched by exact string equality with value.
        sqlBuilder.filterByEnumParam(id) { FilterOption.EQ(it, value) }
    }

    private fun filterByFloatRangeParam(
        sqlBuilder: ItemSqlBuilder,
        id: Int,
        startValue: Double,
        endValue: Double
    ) {
        // GT and LT leave out both ends, unlike the BETWEEN used for distance and duration: start
        // 1.0 and end 2.0 keep 1.5 but drop 1.0 and 2.0.
        sqlBuilder.filterByFloatRangeParam(id) {
            FilterOption.GT(it, startValue).addAnd(FilterOption.LT(it, endValue))
        }
    }


    private fun filterByMultimedia(
        sqlBuilder: ItemSqlBuilder,
        multimediaType: List<MultimediaType>
    ) {
        sqlBuilder.filterByMultimediaType {
            // Each MultimediaType is turned into its value before the IN, so two types give a
            // two-element list of raw values.
            FilterOption.IN(it, multimediaType.map { it.value })
        }
    }

    private fun filterById(
        sqlBuilder: ItemSqlBuilder,
        itemId: ItemId
    ) {
        // The item is matched on its raw id value, not on the ItemId wrapper.
        sqlBuilder.filterById { FilterOption.EQ(it, itemId.rawValue) }
    }

    private fun filterByDifficulty(
        sqlBuilder: ItemSqlBuilder,
        difficulty: TripDifficulty
    ) {
        // Difficulty is compared by its numeric level with exact equality, so only one level
        // matches per modifier.
        sqlBuilder.filterByTripDifficulty { FilterOption.EQ(it, difficulty.level) }
    }

    private fun addLimit(
        sqlBuilder: ItemSqlBuilder,
        limit: Int
    ) {
        // Only the limit is passed to withLimitAndOffset; this code supplies no offset.
        sqlBuilder.withLimitAndOffset(limit)
    }

    private fun filterByPlaceRelatedToEvent(
        sqlBuilder: ItemSqlBuilder,
        eventId: ItemId
    ) {
        // The event id is compared with EQ through filterEventsByObjectId, using its raw value.
        sqlBuilder.filterEventsByObjectId { FilterOption.EQ(it, eventId.rawValue) }
    }

    private fun filterByTripRelatedToPlace(
        sqlBuilder: ItemSqlBuilder,
        placeId: ItemId
    ) {
        // The place id is compared with EQ through filterTripsByObjectId, using its raw value.
        sqlBuilder.filterTripsByObjectId { FilterOption.EQ(it, placeId.rawValue) }
    }

    private fun filterByFavourites(sqlBuilder: ItemSqlBuilder) {
        // Favourites takes no values and maps to the builder's planner filter.
        sqlBuilder.filterByPlanner()
    }

    private fun filterByDistance(
        sqlBuilder: ItemSqlBuilder,
        from: Kilometer,
        to: Kilometer
    ) {
        sqlBuilder.filterByTripDistance {
            // Both ends are inclusive: from = 5 km and to = 10 km keeps 5 km, 7 km and 10 km.
            FilterOption.BETWEEN(it, from.value, to.value)
        }
    }

    private fun filterByDuration(
        sqlBuilder: ItemSqlBuilder,
        from: Minute,
        to: Minute
    ) {
        sqlBuilder.filterByTripDuration {
            // Both ends are inclusive, as with distance: 30 to 60 minutes keeps trips of exactly 30
            // or 60 minutes.
            FilterOption.BETWEEN(it, from.value, to.value)
        }
    }

    private fun filterByCategory(
        sqlBuilder: ItemSqlBuilder,
        categoriesIds: List<Int>
    ) {
        // IN keeps items whose category id is one of categoriesIds; Category and CategoryIds both
        // end here.
        sqlBuilder.filterByAnyCategoryId { FilterOption.IN(it, categoriesIds) }
    }

    private fun filterByStartDate(
        sqlBuilder: ItemSqlBuilder,
        modifier: ItemModifier.StartDate
    ) {
        // The From case filters with GT, so it keeps items that start after dateFrom, while
        // FromTo keeps items between both dates. Changing either one changes which items are
        // returned.
        when (val to = modifier) {
            is ItemModifier.StartDate.FromTo -> sqlBuilder.filterByStartDate {
                // Both dates are turned into strings with toDefaultString before the comparison,
                // so the range is checked on that string form.
                FilterOption.BETWEEN(
                    it,
                    to.dateFrom.toDefaultString(),
                    to.dateTo.toDefaultString()
                )
            }

            is ItemModifier.StartDate.From -> {
                val from = to.dateFrom
                sqlBuilder.filterByStartDate {
                    FilterOption.GT(it, from.toDefaultString())
                }
            }
        }
    }

    private fun filterByRecommended(
        sqlBuilder: ItemSqlBuilder,
        inclusive: Boolean
    ) {
        // The flag is stored as 1 or 0, so false does not skip the filter: it keeps only items
        // whose recommended value is 0.
        val isRecommended = if (inclusive) 1 else 0
        sqlBuilder.filterByRecommended { FilterOption.EQ(it, isRecommended) }
    }

    private fun filterByPublicCategory(
        sqlBuilder: ItemSqlBuilder,
        inclusive: Boolean
    ) {
        // As with recommended, false becomes 0 and keeps only items whose public-category value is
        // 0.
        val isPublic = if (inclusive) 1 else 0
        sqlBuilder.filterByPublicCategory { FilterOption.EQ(it, isPublic) }
    }
}
