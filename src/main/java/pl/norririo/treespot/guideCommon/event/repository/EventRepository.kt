/*
 * A suspending contract for loading events: one event's detail by its item id, or the events that
 * a caller-supplied raw SQL query selects.
 */
package pl.norririo.treespot.guideCommon.event.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.EventDetail
import pl.norririo.treespot.guideCommon.item.ItemId

interface EventRepository {

    suspend fun getEventDetail(itemId: ItemId): EventDetail

    suspend fun getEvents(sql: RawSql): List<Event>
}
