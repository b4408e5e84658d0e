/*
 * Loads places in two stages. The SQL-stage handler is given a place-only builder factory and the
 * query step as callbacks, and the rows it fetches go with the same stored modifiers to the
 * list-stage handler before onLoaded receives them. The stored modifiers are state shared by both
 * stages, so loadPlaces sets them first.
 */
package pl.norririo.treespot.appGuide.place.loader

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListItemModifierHandler
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository

class DefaultPlaceLoader(
    private val placeRepository: PlaceRepository,
    private val onLoaded: suspend (List<Place>) -> Unit
) {

    private val inHandler = SqlItemModifierHandler(
        sqlBuilderCreator = ::createPlaceSqlBuilder,
        load = ::executePlaceQuery
    )
    private val outHandler = ListItemModifierHandler<Place>()

    var currentModifiers: List<ItemModifier> = listOf()
        private set

    /**
     * Each call returns a fresh builder, restricted to CategoryType.PLACE.
     */
    private fun createPlaceSqlBuilder() = ItemSqlBuilder()
        .withSimple()
        .filterByType { FilterOption.EQ(it, CategoryType.PLACE) }

    suspend fun loadPlaces(modifiers: List<ItemModifier>) {
        // Stored before handle, so that executePlaceQuery, reached through inHandler, applies
        // these same modifiers to the loaded list.
        currentModifiers = modifiers
        inHandler.handle(modifiers)
    }

    private suspend fun executePlaceQuery(rawSql: RawSql) {
        withContext(DispatcherProvider.IO) {
            // withContext waits for this child, so the call returns only after onLoaded has run on
            // the IO dispatcher.
            launch {
                val loadedPlaces = placeRepository.getPlaces(rawSql)
                val filteredAndSortedPlaces = outHandler.handle(currentModifiers, loadedPlaces)
                onLoaded(filteredAndSortedPlaces)
            }
        }
    }
}
