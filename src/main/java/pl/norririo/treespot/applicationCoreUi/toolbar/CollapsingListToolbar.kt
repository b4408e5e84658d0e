/*
 * Toolbar variant built from the collapsing_list_toolbar layout, with the AppBarLayout background
 * set to white at construction.
 */
package pl.norririo.treespot.applicationCoreUi.toolbar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import pl.norririo.treespot.applicationCoreUi.R

class CollapsingListToolbar(context: Context, attrs: AttributeSet?) : AbstractApplicationToolbar(context, attrs, R.layout.collapsing_list_toolbar) {

    init {
        setBackgroundColor(Color.WHITE)
    }

}
