/*
 * Matches search text to data text after both pass through removePolishSignsAndLowerCase and are
 * split on spaces.
 */
package pl.norririo.framework.core_treespot_framework.filterAndSort

import pl.norririo.library.android_utils_library.removePolishSignsAndLowerCase

object SearchComparator {

    fun compare(searchText: String, dataText: String): Boolean{
        val preparedSearchText =
            searchText.removePolishSignsAndLowerCase()
        val preparedDataText =
            dataText.removePolishSignsAndLowerCase()
        val search =
            preparedSearchText.split(" ").filter { it.isNotEmpty() }
        val searchingInData =
            preparedDataText.split(" ").filter { it.isNotEmpty() }

        // Every search word must be a substring of some data word, e.g. "old oa" matches "old oak
        // tree"; blank search text has no words, so it matches anything.
        return search.all { s ->
            searchingInData.any { data ->
                data.contains(s)
            }
        }
    }
}
