/*
 * Enum of trip difficulty levels 0 to 3. toString yields the level number, and fromInt passes that
 * same string to EnumConverter with UNDEFINED.
 */
package pl.norririo.treespot.guideCommon.modifier

import pl.norririo.library.android_utils_library.EnumConverter

enum class TripDifficulty(
    val level: Int
) {
    UNDEFINED(0),
    EASY(1),
    MEDIUM(2),
    HARD(3);

    override fun toString(): String = level.toString()

    companion object {
        fun fromInt(level: Int): TripDifficulty {
            return EnumConverter(UNDEFINED).convert(
                enums = values(),
                string = level.toString()
            )
        }
    }
}
