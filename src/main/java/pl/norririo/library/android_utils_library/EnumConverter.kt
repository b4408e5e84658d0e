/*
 * Maps a string to the array element whose toString equals it, and returns errorEnum when no
 * element matches.
 */
package pl.norririo.library.android_utils_library

class EnumConverter<T>(private val errorEnum: T) {

    fun convert(enums: Array<T>, string: String): T {
        return try {
            enums.find { it.toString() == string } ?: errorEnum
        } catch (e: IllegalArgumentException) {
            errorEnum
        }
    }
}
