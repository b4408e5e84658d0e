package pl.norririo.library.searchLibrary.source

import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.SearchResult

/**
 * One kind of searchable items: returns those matching the clause, at most as many as the limit
 * allows.
 */
interface SearchSource {
    suspend fun query(clause: String, limit: Limit): List<SearchResult>
}
