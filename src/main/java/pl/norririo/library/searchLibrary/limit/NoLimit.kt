package pl.norririo.library.searchLibrary.limit

/**
 * Means the filter returns every matching element.
 */
object NoLimit : Limit()
