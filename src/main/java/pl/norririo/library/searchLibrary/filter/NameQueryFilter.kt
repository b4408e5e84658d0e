/*
 * Filters named results by a free-text query. The query is lowercased, stripped of Polish
 * diacritics and split on spaces once, in the constructor. An element passes when each query word
 * is a substring of some word of its name. filterLimit chooses between the unbounded filter and
 * the count-capped filterCount.
 */
package pl.norririo.library.searchLibrary.filter

import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.limit.NoLimit
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.library.searchLibrary.result.NamedResult
import pl.norririo.library.searchLibrary.result.removePolishSignsAndLowerCase

class NameQueryFilter<T : NamedResult>(query: String) {

    private val normalizedQuery = query.removePolishSignsAndLowerCase()
    /**
     * Repeated spaces leave empty pieces, which are dropped here. A blank query yields no words,
     * so all() is true and every element passes.
     */
    private val queryWordsTable = normalizedQuery.split(" ").filter { it.isNotEmpty() }

    fun filter(elements: List<T>) =
        elements.filter(::hasAnyWordInQueryTable).toMutableList()

    // Every query word has to be contained in at least one word of the element's name.
    private fun hasAnyWordInQueryTable(element: T) =
        queryWordsTable.all { queryWord ->
            element.wordsTable.any { elementWord -> elementWord.contains(queryWord) }
        }

    /**
     * The lazy sequence stops checking once count matches are found, so a count of 0 returns an
     * empty list.
     */
    fun filterCount(places: List<T>, count: Int) =
        places.asSequence()
            .filter(::hasAnyWordInQueryTable)
            .take(count)
            .toMutableList()

    fun filterLimit(entities: List<T>, limit: Limit) =
        when (limit) {
            is NoLimit -> filter(entities)
            is NumberLimit -> filterCount(entities, limit.count)
        }
}
