/*
 * Runs one text query against every configured source in parallel and merges whatever succeeds, in
 * source order, into a flat list.
 */
package pl.norririo.library.searchLibrary.engine

import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.SearchSource

class SearchEngine(internal val sources: List<Pair<SearchSource, Limit>>) {

    suspend fun query(clause: String): List<SearchResult> = supervisorScope {
        val deferreds = sources.map {
            async { it.first.query(clause, it.second) }
        }
        val results = arrayListOf<List<SearchResult>>()
        for (deferred in deferreds) {
            // supervisorScope keeps one failing source from cancelling the others; its exception
            // is logged here and that source contributes nothing.
            tryOrNull { deferred.await() }?.let {
                results.add(it)
            }
        }
        results.flatten()
    }

    private suspend fun <T> tryOrNull(block: suspend () -> T): T? =
        try {
            block()
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }

}
