/*
 * Loads article places and turns them into list view state. Modifiers go to inHandler, which
 * builds SQL from a new article-filtered builder and passes it to loadItemsAsync. loadItems
 * queries the repository, applies the current modifiers again in memory through outHandler, and
 * posts the result to resultData. mutableStateData folds each posted result into the previous
 * PlaceListViewState, and the UI reads it through stateData.
 */
package pl.norririo.treespot.appGuide.article.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.appGuide.place.list.viewData.PlaceListViewResult
import pl.norririo.treespot.appGuide.place.list.viewData.PlaceListViewState
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListItemModifierHandler
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.viewModel.SqlItemListViewModel

class ArticleListViewModel(private val placeRepository: PlaceRepository) :
    SqlItemListViewModel<Place, ItemSqlBuilder>() {

    /**
     * Only input of mutableStateData: each value set here produces a new view state.
     */
    private val resultData = MutableLiveData<PlaceListViewResult>()

    private val mutableStateData =
        MediatorLiveData<PlaceListViewState>().apply {
            // Starts from an empty PlaceListViewState; each later result is combined with the
            // state it produced last.
            scanMap(PlaceListViewState(), resultData) { lastState, result ->
                mapResultToViewState(lastState, result)
            }
        }
    val stateData: LiveData<PlaceListViewState> = mutableStateData

    fun loadAll() {
        // Keyed by the string "loadAll" and loads with defaultModifiers, so the first load is
        // sorted by name.
        executeOnce("loadAll") { loadWithModifiers(defaultModifiers) }
    }

    override val defaultModifiers: List<ItemModifier> = listOf(ItemModifier.Sort.Name(true))

    /**
     * Every builder is limited to the ARTICLE category type, so no modifier can widen the query to
     * other categories.
     */
    override fun createNewSqlBuilder(): ItemSqlBuilder =
        ItemSqlBuilder()
            .filterByType { FilterOption.EQ(it, CategoryType.ARTICLE) }
            .withSimple()


    private val outHandler = ListItemModifierHandler<Place>()

    /**
     * Gets its builder through createNewSqlBuilder, so any SQL it produces keeps the article
     * filter.
     */
    private val inHandler = SqlItemModifierHandler(
        sqlBuilderCreator = { createNewSqlBuilder() },
        load = { sql -> loadItemsAsync(sql) },
    )

    override suspend fun executeLoadWithModifiers(modifiers: List<ItemModifier>) {
        inHandler.handle(modifiers)
    }

    override suspend fun loadItems(sql: RawSql) {
        val places = placeRepository.getPlaces(sql)
        // currentModifiers are applied to the fetched list in memory, after the SQL step.
        val placesToLoad = outHandler.handle(currentModifiers, places)
        resultData.changeValue(PlaceListViewResult.PlacesLoaded(placesToLoad))
    }

    private fun mapResultToViewState(
        lastState: PlaceListViewState, result: PlaceListViewResult,
    ) = result.toViewState(lastState)

}
