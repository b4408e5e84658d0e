/*
 * Sorts an entity list in place by the configured comparators, chained so that each later one only
 * breaks ties; the last list passed in is kept for re-sorting.
 */
package pl.norririo.framework.core_treespot_framework.collectionSort

import java.util.Comparator

import pl.norririo.library.baseEntity.IdentifiableEntity

class EntitySorter<T : IdentifiableEntity> {

    var sortComparators: List<Comparator<T>> = mutableListOf()
    var list: MutableList<T> = mutableListOf()

    /**
     * A null argument re-sorts the stored list, and the same instance is returned.
     */
    fun sort(toSort: MutableList<T>? = null): List<T> {
        toSort?.let {
            list = it
        }

        if (sortComparators.isEmpty()) return list

        val comparator = if (sortComparators.size > 1) {
            combineComparators(sortComparators)
        } else {
            sortComparators[0]
        }
        list.sortWith(comparator)
        return list
    }

    private fun combineComparators(sortComparators: List<Comparator<T>>): Comparator<T> {
        var comparator = sortComparators[0]
        for (i in 1 until sortComparators.size) {
            // Earlier comparators take priority, so [byName, byId] orders by name, then by id.
            comparator = comparator.then(sortComparators[i])
        }
        return comparator
    }
}
