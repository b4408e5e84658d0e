/*
 * Holds a shortcut's label string resource, icon and click action.
 */
package pl.norririo.treespot.appGuideUi.shortcut

import pl.norririo.library.photo_utils_library.Photo

class Shortcut(
        val nameRes: Int,
        val icon: Photo,
        val onClick: () -> Unit,
)
