/*
 * Exposes a name and its normalized, space-split words, recomputed on each access.
 */
package pl.norririo.library.searchLibrary.result

interface NamedResult {
    val name: String
    val wordsTable
        get() = name.removePolishSignsAndLowerCase().split(" ").filter { it.isNotEmpty() }
}
