package pl.norririo.framework.treespot_quest_framework.custom_fragment.puzzle

import android.view.View

/**
 * Told the tiles of a [QuestDraggableGridView] in their new order after each drop.
 */
interface OnRearrangeListener {
    /**
     * The list is a copy, so keeping it does not reflect later drops.
     */
    fun onRearrange(views: List<View>)
}
