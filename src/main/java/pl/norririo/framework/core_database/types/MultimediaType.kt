/*
 * Media kinds, each with a numeric code and a text label used to derive a column name; ERROR (-1)
 * serves as the fallback when a number has no match.
 */
package pl.norririo.framework.core_database.types

import pl.norririo.library.android_utils_library.EnumConverter

enum class MultimediaType(val value: Int, val text: String) {
    IMAGE(1, "photo"),
    SOUND(3, "sound"),
    PDF(6, "pdf"),
    YOUTUBE(7, "youtube"),
    OLD_PHOTO(8, "oldphoto"),
    STREAM(10, "stream"),
    PANORAMA(4, "panorama"),
    ERROR(-1, "error");

    private val multimediaAlias = "multimedia_column"
    /**
     * For example, IMAGE gives "multimedia_column_photo".
     */
    val specificColumnName: String = "${multimediaAlias}_$text"

    /**
     * Returns the numeric code, so IMAGE prints as "1" rather than its name.
     */
    override fun toString(): String = value.toString()

    companion object {
        // Passes the number as a string, the same form toString produces, with ERROR given as the
        // default.
        fun fromInt(i: Int): MultimediaType =
            EnumConverter(ERROR)
                .convert(
                    values(),
                    i.toString()
                )

        // Gives seven column names, one per kind except ERROR.
        fun getColumns(): MutableList<String> = values()
            .filter { it != ERROR }
            .map { it.specificColumnName }
            .toMutableList()
    }
}
