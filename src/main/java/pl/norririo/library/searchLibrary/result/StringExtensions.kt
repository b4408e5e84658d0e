package pl.norririo.library.searchLibrary.result

/**
 * Only lowercase Polish letters are mapped; uppercase ones are lowercased first in lookup order,
 * so 'Ł' is never replaced.
 */
private val replacementMap = mapOf('ą' to 'a', 'ć' to 'c', 'ę' to 'e', 'ł' to 'l', 'ń' to 'n', 'ó' to 'o', 'ś' to 's', 'ź' to 'z', 'ż' to 'z')

fun String.removePolishSignsAndLowerCase() =
	StringBuilder().apply {
		// Lookup happens before lowercasing, so 'Ą' becomes 'ą', not 'a'.
		this@removePolishSignsAndLowerCase.forEach { c -> append((replacementMap[c] ?: c).toLowerCase()) }
	}.toString()
