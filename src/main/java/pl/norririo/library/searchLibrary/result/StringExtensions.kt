package pl.norririo.library.searchLibrary.result

/**
 * Lowercase Polish letters; uppercase ones are lowercased before the lookup.
 */
private val replacementMap = mapOf('ą' to 'a', 'ć' to 'c', 'ę' to 'e', 'ł' to 'l', 'ń' to 'n', 'ó' to 'o', 'ś' to 's', 'ź' to 'z', 'ż' to 'z')

fun String.removePolishSignsAndLowerCase() =
	StringBuilder().apply {
		// Lowercasing comes first, so 'Ą' becomes 'a' like 'ą'.
		this@removePolishSignsAndLowerCase.forEach { c -> append(replacementMap[c.toLowerCase()] ?: c.toLowerCase()) }
	}.toString()
