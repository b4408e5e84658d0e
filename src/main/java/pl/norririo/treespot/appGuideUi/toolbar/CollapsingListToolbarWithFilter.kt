/*
 * An application toolbar built from the collapsing list layout, which exposes that layout's list
 * filter view and paints itself white.
 */
package pl.norririo.treespot.appGuideUi.toolbar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import pl.norririo.treespot.appGuideUi.R
import pl.norririo.treespot.appGuideUi.listFilter.ListFilterView
import pl.norririo.treespot.applicationCoreUi.toolbar.AbstractApplicationToolbar

class CollapsingListToolbarWithFilter(
        context: Context,
        attrs: AttributeSet?
) : AbstractApplicationToolbar(
        context,
        attrs,
        R.layout.collapsing_list_toolbar_with_filter,
) {

    /**
     * This lookup runs after the superclass constructor, which receives the layout above.
     */
    val listFilterView: ListFilterView = findViewById(R.id.toolbar_list_filter_view)

    init {
        setBackgroundColor(Color.WHITE)
    }
}
