package library.admistad.pl.map_library.Cloud

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * Looks up all four child views once, at construction, inside cloudBoxView, so the ids must exist
 * in that layout before this is built.
 */
class CloudBox(val container: FrameLayout, val cloudBoxView: View, boxItemContainerId: Int, linearContainerId: Int, boxIndicatorBottomId: Int, boxIndicatorTopId: Int) {

    val box: View = cloudBoxView.findViewById(boxItemContainerId) as View
    /**
     * Throws at construction if this id is missing or not a LinearLayout.
     */
    val linearContainer: LinearLayout = cloudBoxView.findViewById(linearContainerId) as LinearLayout
    val boxIndicatorBottom: View = cloudBoxView.findViewById(boxIndicatorBottomId)
    val boxIndicatorTop: View = cloudBoxView.findViewById(boxIndicatorTopId)
}
