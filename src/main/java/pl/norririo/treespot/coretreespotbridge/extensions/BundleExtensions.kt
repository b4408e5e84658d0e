/*
 * Writes a CategoryType into a Bundle as its text and reads it back through
 * CategoryType.fromString, under one shared key.
 */
package pl.norririo.treespot.coretreespotbridge.extensions

import android.os.Bundle

import pl.norririo.treespot.coretreespotbridge.category.CategoryType

internal const val CATEGORY_TYPE_KEY = "CATEGORY_TYPE"

fun Bundle.putCategoryType(type: CategoryType) = this.apply {
    putString(CATEGORY_TYPE_KEY, type.text)
}

fun Bundle.getCategoryType(): CategoryType {
    // A missing key becomes an empty string rather than null, so parsing always goes through
    // fromString's fallback handling.
    val string = getString(CATEGORY_TYPE_KEY) ?: ""
    return CategoryType.fromString(string)
}
