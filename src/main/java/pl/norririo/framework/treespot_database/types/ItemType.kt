/*
 * Maps item kinds to their stored text. Because toString returns that text, PLACE prints as
 * "object" rather than "PLACE".
 */
package pl.norririo.framework.treespot_database.types

import pl.norririo.library.android_utils_library.EnumConverter

enum class ItemType(val text: String) {
    PLACE("object"),
    TRIP("trip"),
    EVENT("event"),
    ARTICLE("article"),
    ERROR("error");

    override fun toString(): String {
        return text
    }

    companion object {
        fun fromString(string: String): ItemType {
            // Passes every constant, the input string and ERROR to EnumConverter.
            return EnumConverter(ERROR).convert(ItemType.values(), string)
        }
    }
}
