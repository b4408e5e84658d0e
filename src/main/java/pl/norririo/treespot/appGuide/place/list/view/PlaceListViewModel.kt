/*
 * Builds and loads the list of places. The SQL handler turns the active modifiers into a query
 * that starts from the place-only builder and hands the resulting SQL to loadItemsAsync. loadItems
 * then runs that SQL through the repository, passes the rows to the list handler with the current
 * modifiers, and publishes the result. Each result is folded into the previous view state, which
 * observers read from stateData.
 */
package pl.norririo.treespot.appGuide.place.list.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.github.alvezo.coroutineLocation.provider.getLastLocation
import com.github.alvezo.coroutinePermission.CoroutinePermissions
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.appGuide.place.list.viewData.PlaceListViewResult
import pl.norririo.treespot.appGuide.place.list.viewData.PlaceListViewState
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListPositionableItemModifierHandler
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.viewModel.SqlItemListViewModel

class PlaceListViewModel(
    private val placeRepository: PlaceRepository,
) : SqlItemListViewModel<Place, ItemSqlBuilder>() {
    private val resultData = MutableLiveData<PlaceListViewResult>()
    private val mutableStateData = MediatorLiveData<PlaceListViewState>()
    val stateData = mutableStateData as LiveData<PlaceListViewState>
    /**
     * Applies the current modifiers to the places list in memory, after the SQL query has run.
     */
    private val outHandler = ListPositionableItemModifierHandler<Place>()
    /**
     * Gets a factory for a fresh builder for each query and a callback that runs the finished SQL.
     */
    private val inHandler =
        SqlItemModifierHandler({ createNewSqlBuilder() }, { sql: RawSql -> loadItemsAsync(sql) })

    override val defaultModifiers: List<ItemModifier> = listOf(ItemModifier.Sort.Name(true))

    init {
        // Starts from an empty PlaceListViewState and combines each new result with the last
        // state.
        mutableStateData.scanMap(PlaceListViewState(), resultData, ::mapResultToViewState)
    }

    /**
     * Every query starts with this category filter, so the modifiers only narrow or order places.
     */
    override fun createNewSqlBuilder(): ItemSqlBuilder {
        return ItemSqlBuilder()
            .filterByType { FilterOption.EQ(it, CategoryType.PLACE) }
            .withSimple()
            .withPostalCode()
            .withCity()
    }

    fun loadOnlyRecommended() {
        // Wrapped in executeOnce under a key distinct from the one loadAll uses.
        executeOnce("recommended") {
            loadWithModifiers(
                ItemModifier.Recommended(true),
                ItemModifier.Sort.Name(true)
            )
        }
    }

    fun loadAll() {
        executeOnce("loadAll") {
            launch {
                val lastLocation = CoroutinePermissions.instance.getLastLocation()
                // Location-based modifier if available, otherwise the defaults
                val modifier = ItemModifier.create(lastLocation)
                if (modifier != null) {
                    loadWithModifiers(modifier)
                } else {
                    loadWithModifiers(defaultModifiers)
                }
            }
        }
    }

    /**
     * Not wrapped in executeOnce, unlike the other load methods.
     */
    fun loadFavourites() {
        loadWithModifiers(ItemModifier.Favourites)
    }

    override suspend fun executeLoadWithModifiers(modifiers: List<ItemModifier>) {
        inHandler.handle(modifiers)
    }

    override suspend fun loadItems(sql: RawSql) {
        val places = placeRepository.getPlaces(sql)
        // Passing currentModifiers lets the list handler repeat on the loaded list the modifiers
        // that built the query.
        val outModifiedPlace = outHandler.handle(currentModifiers, places)
        resultData.changeValue(
            PlaceListViewResult.PlacesLoaded(
                places = outModifiedPlace
            )
        )
    }

    private fun mapResultToViewState(
        lastState: PlaceListViewState,
        result: PlaceListViewResult
    ): PlaceListViewState {
        return result.toViewState(lastState)
    }
}
