/*
 * Shows a solid black ImageView used as a divider, with context.dip(16) of left and right padding
 * set once at construction.
 */
package pl.norririo.treespot.applicationCoreUi

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import pl.norririo.library.view_utils_library.dip

class Divider(context: Context, attr: AttributeSet?) : ImageView(context, attr) {

    init {
        setBackgroundColor(Color.BLACK)
        setPadding(context.dip(16), 0, context.dip(16), 0)
    }
}
