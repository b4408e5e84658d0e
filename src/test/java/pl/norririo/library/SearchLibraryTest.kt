/*
 * Checks the search library: NameQueryFilter, which keeps results whose names contain every word
 * of the query, the Limit types, and an engine assembled from several sources. placeSource applies
 * the filter to the fixed four places with whatever limit the engine passes it. The engine test
 * chains three sources, one of which always throws, and checks both the order in which the results
 * are joined and that the failure is skipped.
 */
package pl.norririo.library

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.engine.SearchRepositoryAssembler
import pl.norririo.library.searchLibrary.filter.NameQueryFilter
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.limit.NoLimit
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.SearchSource

// Under Robolectric: the coroutines library looks for Android classes, which only the sandbox can run.
@RunWith(RobolectricTestRunner::class)
class SearchLibraryTest {

    /**
     * Ids follow list order from 1: Twierdza Kłodzko 1, Zamek Książ 2, Kłodzka Góra 3, Góra
     * Kłodzka Mała 4.
     */
    private val places = listOf("Twierdza Kłodzko", "Zamek Książ", "Kłodzka Góra", "Góra Kłodzka Mała")
        .mapIndexed { index, name -> SearchResult.Id(index + 1, name, Photo.Resource(0)) }

    /**
     * Every result built here is an Id, so the cast cannot fail.
     */
    private fun List<SearchResult>.ids() = map { (it as SearchResult.Id).id }

    private val placeSource = object : SearchSource {
        override suspend fun query(clause: String, limit: Limit): List<SearchResult> =
            NameQueryFilter<SearchResult>(clause).filterLimit(places, limit)
    }

    @Test
    fun nameFilterNeedsEveryWordIgnoringPolishSignsAndKeepsToTheLimit() {
        // The uppercase "KŁODZ" still matches Kłodzko and Kłodzka in places 1, 3 and 4, so letter
        // case is ignored.
        assertEquals(listOf(1, 3, 4), NameQueryFilter<SearchResult>("KŁODZ").filterLimit(places, NoLimit).ids())
        // "gora" without the Polish sign still matches Góra, the double space adds no extra word,
        // and word order does not matter. Place 3 has the words reversed and still matches, while
        // place 1 lacks "gora".
        assertEquals(listOf(3, 4), NameQueryFilter<SearchResult>("gora  kłodzka").filterLimit(places, NoLimit).ids())
        // A limit of 2 keeps the first two matches in list order, 1 and 3, and drops 4.
        assertEquals(listOf(1, 3), NameQueryFilter<SearchResult>("kłodz").filterLimit(places, NumberLimit.of(2)).ids())
        assertEquals(emptyList<Int>(), NameQueryFilter<SearchResult>("kłodz").filterLimit(places, NumberLimit.of(0)).ids())
        // A negative count returns the NoLimit object itself.
        assertSame(NoLimit, NumberLimit.of(-1))
    }

    @Test
    fun engineJoinsSourcesInTheirOrderAndSkipsAFailingOne() = runBlocking {
        val failingSource = object : SearchSource {
            override suspend fun query(clause: String, limit: Limit): List<SearchResult> = error("offline")
        }
        // Sources in order: places limited to one result, the failing source, then places without
        // a limit.
        val engine = SearchRepositoryAssembler()
            .withSource(placeSource, NumberLimit.of(1))
            .withSource(failingSource, NoLimit)
            .withSource(placeSource, NoLimit)
            .create()

        // Only place 2 matches "książ". The first and third sources each return it, and the
        // failing source adds nothing without stopping the query.
        assertEquals(listOf(2, 2), engine.query("książ").ids())
        // Four of "kłodz"'s matches come back: the first source is cut to [1], the third returns
        // [1, 3, 4], and they are joined in source order.
        assertEquals(listOf(1, 1, 3, 4), engine.query("kłodz").ids())
    }
}
