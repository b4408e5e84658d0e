/*
 * Loads trips that match a list of item modifiers and passes the result to the onLoaded callback.
 * loadTrips stores the modifiers and hands them to an SQL handler, which holds both the trip query
 * builder and the query runner. The runner fetches trips from the repository on the IO dispatcher.
 * It then applies the stored modifiers to that list through a list handler before calling
 * onLoaded.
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
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

class DefaultTripLoader(
    private val tripRepository: TripRepository,
    private val onLoaded: suspend (List<Trip>) -> Unit,
) {

    private val inHandler = SqlItemModifierHandler(
        ::executeTripSqlBuilder,
        ::executeTripQuery,
    )

    private val outHandler = ListItemModifierHandler<Trip>()
    var currentModifiers: List<ItemModifier> = emptyList()
        private set

    private fun executeTripSqlBuilder(): ItemSqlBuilder {
        // Limits rows to items whose type equals CategoryType.TRIP.
        return ItemSqlBuilder()
            .withSimple()
            .withTripAttributes()
            .filterByType { FilterOption.EQ(it, CategoryType.TRIP) }
    }

    suspend fun loadTrips(modifiers: List<ItemModifier>) {
        // This is stored first because executeTripQuery reads it later to apply the list-side
        // modifiers.
        currentModifiers = modifiers
        inHandler.handle(modifiers)
    }

    private suspend fun executeTripQuery(rawSql: RawSql) {
        withContext(DispatcherProvider.IO) {
            // withContext waits for this child coroutine, so the call returns only after onLoaded
            // has finished.
            launch {
                val tripList = tripRepository.getTrips(rawSql)
                val result = outHandler.handle(currentModifiers, tripList)
                onLoaded(result)
            }
        }
    }
}
