package pl.norririo.framework.core.extensions

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The bottom sheet behaviour of this view; throws IllegalArgumentException when the view is not a
 * CoordinatorLayout child with that behaviour.
 */
fun View.getBottomSheetBehavior(): BottomSheetBehavior<View> = BottomSheetBehavior.from(this)
