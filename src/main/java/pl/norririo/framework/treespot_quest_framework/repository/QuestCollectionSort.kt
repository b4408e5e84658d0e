package pl.norririo.framework.treespot_quest_framework.repository

import pl.norririo.framework.core_database.filterer.Filterer
import pl.norririo.framework.core_treespot_framework.collectionSort.EntitySorter
import pl.norririo.framework.treespot_quest_framework.entities.Quest

/**
 * Filterer of loaded quests; it starts empty and without filters.
 */
internal fun QuestCollectionFilterer() = Filterer.OnCollection<Quest>(emptyList())

/**
 * Sorter of loaded quests; it starts without comparators.
 */
internal fun QuestEntitySorter() = EntitySorter<Quest>()
