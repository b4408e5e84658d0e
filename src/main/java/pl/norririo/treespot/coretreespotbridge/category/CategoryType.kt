/*
 * Maps each content category to the string stored in bundles and a display string resource, and
 * parses stored strings back through a converter that is given ERROR as its fallback.
 */
package pl.norririo.treespot.coretreespotbridge.category

import androidx.annotation.StringRes
import pl.norririo.library.android_utils_library.EnumConverter
import pl.norririo.treespot.coretreespotbridge.R

enum class CategoryType(val text: String, @StringRes val textId: Int) {
    PLACE("object", R.string.category_type_object),
    TRIP("trip", R.string.category_type_trip),
    EVENT("event", R.string.category_type_event),
    ARTICLE("article", R.string.category_type_article),
    SHOW("show", R.string.category_type_error),
    ERROR("error", R.string.category_type_error);

    /**
     * Returns the stored text, so string templates and logs show the same value that
     * putCategoryType writes.
     */
    override fun toString() = text

    companion object {
        fun fromString(string: String) = EnumConverter(ERROR).convert(values(), string)
    }
}
