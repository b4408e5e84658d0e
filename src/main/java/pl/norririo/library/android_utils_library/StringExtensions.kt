package pl.norririo.library.android_utils_library

val replacementMap = mapOf(
    'ą' to 'a', 'ć' to 'c', 'ę' to 'e', 'ł' to 'l', 'ń' to 'n', 'ó' to 'o', 'ś' to 's', 'ź' to 'z', 'ż' to 'z'
)

fun String.removePolishSignsAndLowerCase(): String {
    // Characters are lowercased for the lookup, so the map lists only lowercase letters and
    // uppercase ones like 'Ł' are replaced as well.
    return this.fold(StringBuilder()) { acc, char ->
        val replacement = replacementMap[char.lowercaseChar()] ?: char
        acc.append(replacement.lowercaseChar())
    }.toString()
}

/**
 * Removes these prefixes anywhere in the string, not only at the start.
 */
fun String.removeHTTPandHTTPS() = replace("http://", "").replace("https://", "")

fun String.removeWWW() = replace("www.", "")

fun String.trimBackslashSigns(): String {
    if (isEmpty()) return this

    val result = StringBuilder(this)

    if (result.first().toString() == "\"") {
        result.replace(0, 1, "")
    }

    // Re-checks emptiness because a lone quote becomes empty after the first removal.
    if (result.isNotEmpty() && result.last().toString() == "\"") {
        result.replace(result.length - 1, result.length, "")
    }

    return result.toString()
}
