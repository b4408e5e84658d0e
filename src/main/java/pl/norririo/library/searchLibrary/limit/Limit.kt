package pl.norririo.library.searchLibrary.limit

/**
 * Sealed so `when` over Limit stays exhaustive without an else branch.
 */
sealed class Limit
