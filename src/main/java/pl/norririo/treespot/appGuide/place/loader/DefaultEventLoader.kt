/*
 * Loads events in two modifier passes. loadEvents stores the modifiers and gives them to an SQL
 * handler, which builds an event-only query and calls executeEventQuery with the raw SQL. That
 * query runs on the IO dispatcher, the stored modifiers are applied again to the fetched list, and
 * the result goes to onLoaded. currentModifiers is the state shared between the two passes.
 */
package pl.norririo.treespot.appGuide.place.loader

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListItemModifierHandler
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler

class DefaultEventLoader(
    private val eventRepository: EventRepository,
    private val onLoaded: suspend (List<Event>) -> Unit
) {

    private val inHandler = SqlItemModifierHandler(
        sqlBuilderCreator = ::createEventSqlBuilder,
        load = ::executeEventQuery
    )

    private val outHandler = ListItemModifierHandler<Event>()

    var currentModifiers: List<ItemModifier> = emptyList()
        private set

    private fun createEventSqlBuilder(): ItemSqlBuilder {
        return ItemSqlBuilder()
            .withSimple()
            .withEventAttributes()
            .filterByType { FilterOption.EQ(it, CategoryType.EVENT) }
    }

    suspend fun loadEvents(modifiers: List<ItemModifier>) {
        // Set before the SQL pass because executeEventQuery reads this field for the list pass
        // instead of receiving the modifiers.
        currentModifiers = modifiers
        inHandler.handle(modifiers)
    }

    private suspend fun executeEventQuery(rawSql: RawSql) {
        withContext(DispatcherProvider.IO) {
            // withContext waits for this launched child, so executeEventQuery returns only after
            // onLoaded has finished.
            launch {
                val events = eventRepository.getEvents(rawSql)

                val handled = outHandler.handle(currentModifiers, events)

                onLoaded(handled)
            }
        }
    }
}
