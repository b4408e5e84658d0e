/*
 * Loads event items for a list screen and folds each load into a view state. A builder restricted
 * to the event category turns the requested modifiers into SQL. The repository runs that SQL, and
 * the outbound handler applies currentModifiers to the returned events. The result is posted to
 * resultData, which scanMap merges into stateData. Loads start from loadUpcoming or loadAll, which
 * pass their modifiers down to executeLoadWithModifiers.
 */
package pl.norririo.treespot.appGuide.event.list.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.appGuide.event.viewData.EventListViewResult
import pl.norririo.treespot.appGuide.event.viewData.EventListViewState
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListPositionableItemModifierHandler
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.viewModel.SqlItemListViewModel

class EventListViewModel(
    private val eventRepository: EventRepository
) : SqlItemListViewModel<Place, ItemSqlBuilder>() {
    /**
     * Builds SQL on a fresh builder from createNewSqlBuilder for each modifier set, then hands
     * that SQL to loadItemsAsync.
     */
    private val inHandler =
        SqlItemModifierHandler({ createNewSqlBuilder() }, { sql -> loadItemsAsync(sql) })
    /**
     * Applies the active modifiers to the events after the repository returns them, inside
     * loadItems.
     */
    private val outHandler = ListPositionableItemModifierHandler<Event>()

    private val resultData = MutableLiveData<EventListViewResult>()
    private val mutableStateData = MediatorLiveData<EventListViewState>()
    val stateData: LiveData<EventListViewState> = mutableStateData

    override val defaultModifiers = listOf<ItemModifier>(
        ItemModifier.Sort.StartDate(true)
    )

    init {
        // Each posted result is merged into the previous state through toViewState, starting from
        // an empty EventListViewState.
        mutableStateData.scanMap(
            initialValue = EventListViewState(),
            source = resultData,
            function = ::mapResultToViewState
        )
    }

    private fun mapResultToViewState(
        lastState: EventListViewState,
        result: EventListViewResult
    ): EventListViewState {
        return result.toViewState(lastState)
    }

    override fun createNewSqlBuilder(): ItemSqlBuilder {
        return ItemSqlBuilder()
            .filterByType { FilterOption.EQ(it, CategoryType.EVENT) }
            .withSimple()
            .withEventAttributes()
    }

    override suspend fun loadItems(sql: RawSql) {
        val events = eventRepository.getEvents(sql)
        val handledEvents = outHandler.handle(currentModifiers, events)
        // postValue lets the result be delivered even when this suspend function runs off the main
        // thread.
        resultData.postValue(EventListViewResult.EventsLoaded(handledEvents))
    }

    fun loadUpcoming() {
        // Each entry point uses its own key, so running the upcoming load does not count as having
        // run loadAll.
        executeOnce("upcoming") {
            this.loadWithModifiers(
                ItemModifier.Limit(5),
                ItemModifier.Sort.StartDate(true)
            )
        }
    }

    fun loadAll() {
        executeOnce("loadAll") {
            this.loadWithModifiers(
                modifiers = defaultModifiers
            )
        }
    }

    override suspend fun executeLoadWithModifiers(modifiers: List<ItemModifier>) {
        inHandler.handle(modifiers)
    }
}
