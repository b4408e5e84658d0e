/*
 * Navigation callbacks that the upcoming events list sends to its host.
 */
package pl.norririo.treespot.appGuide.event.upcoming

import pl.norririo.treespot.guideCommon.item.ItemId

interface UpcomingEventListPort {

    fun navigateToEventDetail(eventId: ItemId)

    fun changeToEventsController()
}
