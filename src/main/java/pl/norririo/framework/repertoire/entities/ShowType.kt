/*
 * Two show kinds, each tied to a text label; toString returns the label, and fromString resolves a
 * string through EnumConverter.
 */
package pl.norririo.framework.repertoire.entities

import pl.norririo.library.android_utils_library.EnumConverter

enum class ShowType(val text: String) {
	FILM("movie"),
	SPECTACLE("play");

	override fun toString() = text

	companion object {
		fun fromString(string: String): ShowType {
			return EnumConverter<ShowType>(FILM).convert(ShowType.values(), string)
		}
	}
}
