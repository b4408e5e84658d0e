package pl.norririo.treespot.treespotCommon.filter

import pl.norririo.library.android_utils_library.removePolishSignsAndLowerCase
import pl.norririo.treespot.treespotCommon.baseItem.Named

class NameQueryFilter<T : Named>(query: String) {

    // How it works: first we remove polish signs from query so algorithm will work for "łaska" and "laska".
    // Then we take normalized query, split it into words separated by spaces and save for farther use.
    // Then we check if every word from extracted words table is contained in some word of the element.

    private val normalizedQuery: String = query
        .removePolishSignsAndLowerCase()

    /**
     * Empty entries from repeated or edge spaces are dropped; a blank query leaves this empty, so
     * `all` is true and every element matches.
     */
    private val queryWordsTable: List<String> = normalizedQuery.split(" ")
        .filter { it.isNotEmpty() }

    fun filter(elements: List<T>): List<T> = elements.filter(::hasAnyWordInQueryTable).toMutableList()

    /**
     * Despite the name, every query word must appear in some element word, e.g. "sta las" matches
     * "Stary Las".
     */
    private fun hasAnyWordInQueryTable(element: T): Boolean =
        queryWordsTable.all { word ->
            element.wordsTable.any { it.contains(word) }
        }

    /**
     * Sequence stops scanning once count matches are found instead of filtering the whole list.
     */
    fun filterCount(places: List<T>, count: Int): List<T> = places.asSequence().filter(::hasAnyWordInQueryTable)
        .take(count).toMutableList()

    fun filterLimit(entities: List<T>, limit: Limit) = when (limit) {
        NoLimit -> filter(entities)
        is NumberLimit -> filterCount(entities, limit.count)
    }
}
