/*
 * Builder collecting search sources and their limits, in call order, for a SearchEngine.
 */
package pl.norririo.library.searchLibrary.engine

import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.source.SearchSource

class SearchRepositoryAssembler {
    private val sources = arrayListOf<Pair<SearchSource, Limit>>()

    fun withSource(searchSource: SearchSource, limit: Limit) = apply {
        sources.add(searchSource to limit)
    }

    /**
     * The engine shares this list; later withSource calls still reach it.
     */
    fun create() = SearchEngine(
        sources = sources
    )
}
