/*
 * Supplies the quest sort options as CollectionComparators, by name and by distance from the user.
 * Each label comes from application string resources when this object is first used, so
 * TreespotApplication.application must be set by then.
 */
package pl.norririo.framework.treespot_quest_framework.entities

import pl.norririo.framework.core_treespot_framework.collectionSort.CollectionComparator
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_quest_framework.R

object QuestComparator {
    /**
     * String.compareTo is case-sensitive, so "Zebra" sorts before "apple".
     */
    val nameComparator = CollectionComparator(TreespotApplication.application.getString(R.string.sort_by_name), 1, false) { o1: Quest, o2: Quest -> o1.name.compareTo(o2.name) }

    // Quests without a known distance (-1) are sorted last
    val distanceComparator = CollectionComparator(TreespotApplication.application.getString(R.string.sort_by_distance_from_current_location), 2, false) { o1: Quest, o2: Quest ->
        val distance1 = if (o1.numberDistanceFromUser == -1L) Long.MAX_VALUE else o1.numberDistanceFromUser
        // For example, -1 against 500 compares Long.MAX_VALUE with 500 and returns 1.
        val distance2 = if (o2.numberDistanceFromUser == -1L) Long.MAX_VALUE else o2.numberDistanceFromUser
        // An explicit comparison avoids the overflow that subtracting from Long.MAX_VALUE would
        // cause.
        when {
            distance1 < distance2 -> -1
            distance1 == distance2 -> 0
            else -> 1
        }
    }

    /**
     * A new list is built on each access.
     */
    val comparators: List<CollectionComparator<Quest>>
        get() = listOf(nameComparator, distanceComparator)
}
