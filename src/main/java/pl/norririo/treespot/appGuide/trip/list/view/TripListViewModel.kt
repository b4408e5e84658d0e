/*
 * Turns item modifiers into a trip list for the view. executeLoadWithModifiers hands the modifiers
 * to inHandler, which is given createNewSqlBuilder to start a query and loadItemsAsync to run it.
 * loadItems then fetches trips from the repository, passes them through outHandler with
 * currentModifiers and posts a TripsLoaded result. Each posted result is merged with the previous
 * state by mapResultToViewState, and observers read the outcome from stateData.
 */
package pl.norririo.treespot.appGuide.trip.list.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.appGuide.trip.list.viewData.TripListViewResult
import pl.norririo.treespot.appGuide.trip.list.viewData.TripListViewState
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListPositionableItemModifierHandler
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.guideCommon.viewModel.SqlItemListViewModel

class TripListViewModel(
    private val tripRepository: TripRepository
) : SqlItemListViewModel<Trip, ItemSqlBuilder>() {

    /**
     * Gets a lambda that builds a new ItemSqlBuilder on each call, not a shared builder, so every
     * load starts from the base trip query.
     */
    private val inHandler = SqlItemModifierHandler(
        sqlBuilderCreator = { createNewSqlBuilder() },
        load = { sql -> loadItemsAsync(sql) }
    )

    /**
     * Runs after the query, on the trips already fetched, using the modifiers that are current at
     * that point.
     */
    private val outHandler = ListPositionableItemModifierHandler<Trip>()

    override val defaultModifiers: List<ItemModifier> = listOf(
        ItemModifier.Sort.Name(true)
    )

    private val resultData = MutableLiveData<TripListViewResult>()
    private val mutableStateData = MediatorLiveData<TripListViewState>()
    val stateData: LiveData<TripListViewState> = mutableStateData

    init {
        // Starts from a default TripListViewState, so until the first result arrives the view sees
        // showLoading set and no trips.
        mutableStateData.scanMap(TripListViewState(), resultData, this::mapResultToViewState)
    }

    /**
     * Loads with the name-ascending default modifiers, wrapped in executeOnce under the key
     * tripsLoading, a different key from the one loadOnlyRecommended uses.
     */
    fun loadAll() = executeOnce("tripsLoading") {
        loadWithModifiers(modifiers = defaultModifiers)
    }

    fun loadFavourites() = loadWithModifiers(ItemModifier.Favourites)

    override suspend fun loadItems(sql: RawSql) {
        val trips = tripRepository.getTrips(sql)
        val handledResult = outHandler.handle(currentModifiers, trips)
        // postValue can be called from a background thread, and the state update then happens on
        // the main thread.
        resultData.postValue(TripListViewResult.TripsLoaded(trips = handledResult))
    }

    override fun createNewSqlBuilder(): ItemSqlBuilder {
        return ItemSqlBuilder()
            .filterByType { type -> FilterOption.EQ(type, CategoryType.TRIP) }
            .withSimple()
            .withTripAttributes()
    }

    override suspend fun executeLoadWithModifiers(modifiers: List<ItemModifier>) {
        inHandler.handle(modifiers)
    }

    private fun mapResultToViewState(lastState: TripListViewState, result: TripListViewResult): TripListViewState {
        return result.toViewState(lastState)
    }

    fun loadOnlyRecommended() = executeOnce("recommended") {
        loadWithModifiers(ItemModifier.Recommended(true), ItemModifier.Sort.Name(true))
    }
}
