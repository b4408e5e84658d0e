/*
 * Bottom sheet callback that, on every slide step, re-checks the pushed view's position and swaps
 * the sliding frame's background for one with a radius matching the offset. State changes other
 * than dragging and settling are forwarded to hiddenStateListener, with collapsed, expanded and
 * all remaining states taking the same path.
 */
package pl.norririo.treespot.appGuide.trip.detail.view

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior

import pl.norririo.treespot.appGuide.R

class TripSlideCallback(
    pushView: VerticalPushView,
    rootView: ViewGroup,
    private val backgroundCreator: BackgroundCreator,
    private val hiddenStateListener: (Int) -> Unit
) : BottomSheetBehavior.BottomSheetCallback() {
    private val pushViewVertical = pushView

    /**
     * The frame is looked up once at construction, so rootView must already contain a view with id
     * sliding.
     */
    private val sliding = rootView.findViewById<FrameLayout>(R.id.sliding)

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        pushViewVertical.validate()
        sliding.background = backgroundCreator.onNewOffset(slideOffset)
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            // Transitional states are dropped so the listener hears only the state the sheet comes
            // to rest in.
            BottomSheetBehavior.STATE_DRAGGING, BottomSheetBehavior.STATE_SETTLING -> Unit
            BottomSheetBehavior.STATE_COLLAPSED -> {
                hiddenStateListener.invoke(newState)
            }
            BottomSheetBehavior.STATE_EXPANDED -> hiddenStateListener.invoke(newState)
            else -> hiddenStateListener.invoke(newState)
        }
    }
}
