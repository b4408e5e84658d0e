/*
 * Shorthand extensions that set a bottom sheet's state. showIfHidden collapses the sheet only when
 * it is hidden and leaves any other state as it is.
 */
package pl.norririo.treespot.appGuideUi.extensions

import com.google.android.material.bottomsheet.BottomSheetBehavior

fun BottomSheetBehavior<*>.showIfHidden() {
    if (state == BottomSheetBehavior.STATE_HIDDEN) {
        state = BottomSheetBehavior.STATE_COLLAPSED
    }
}

fun BottomSheetBehavior<*>.hideSheet() {
    state = BottomSheetBehavior.STATE_HIDDEN
}

fun BottomSheetBehavior<*>.collapseSheet() {
    state = BottomSheetBehavior.STATE_COLLAPSED
}
