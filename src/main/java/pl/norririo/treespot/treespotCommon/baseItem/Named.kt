/*
 * Gives an item a name. wordsTable splits the converted name on spaces and drops the empty pieces
 * left by repeated spaces.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.android_utils_library.removePolishSignsAndLowerCase

interface Named {
    val name: String

    val wordsTable: List<String> get() = name.removePolishSignsAndLowerCase().split(" ")
        .filter { it.isNotEmpty() }
}
