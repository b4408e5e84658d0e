/*
 * Builds one shortcut tile from a Shortcut by inflating its layout, filling the label and icon,
 * and routing clicks on the whole tile to the shortcut's action.
 */
package pl.norririo.treespot.appGuideUi.shortcut

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuideUi.R

class ShortcutView(context: Context,
                   val shortcut: Shortcut) : ConstraintLayout(context, null) {

    init {
        // The layout is attached to this view, so the findViewById calls below search its
        // children.
        layoutInflater.inflate(R.layout.view_shortcut, this, true)
        findViewById<TextView>(R.id.shortcut_name).setText(shortcut.nameRes)
        shortcut.icon.load(this).loadInto(findViewById<ImageView>(R.id.shortcut_icon))
        onClick { shortcut.onClick() }
    }
}
