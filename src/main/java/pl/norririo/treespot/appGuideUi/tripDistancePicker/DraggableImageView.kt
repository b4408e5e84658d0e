/*
 * Lets an image be dragged horizontally in snapped steps between two boundaries and reports the
 * resulting percentage. A touch down records the finger's raw x and the current translation. Each
 * move adds the finger's travel to that translation, snaps it through DragProgress, clamps it and
 * converts it to a percent. Moves have no effect until setBoundaries has been called. A percent
 * set through bannedValue is refused, and the listener hears only changes in percent.
 */
package pl.norririo.treespot.appGuideUi.tripDistancePicker

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import kotlin.math.absoluteValue

class DraggableImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    private var startTranslation = 0f
    private var leftBoundary = 0f
    private var rightBoundary = 0f
    private var dragProgress: DragProgress? = null
    private var bannedValue: Int? = null

    var dragPercentListener: ((Int) -> Unit)? = null

    /**
     * This starts at 0, so a first report of 0 is never delivered.
     */
    private var lastPercent = 0


    fun setBoundaries(
            leftBoundary: Float,
            rightBoundary: Float,
            chunks: Int,
    ) {
        this.leftBoundary = leftBoundary
        this.rightBoundary = rightBoundary

        dragProgress = DragProgress(leftBoundary, rightBoundary, chunks)
    }

    private var startPoint = 0f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val dragProgressCalculator = dragProgress

        if (event.action == MotionEvent.ACTION_DOWN) onDownAction(event)
        if (event.action == MotionEvent.ACTION_MOVE && dragProgressCalculator != null) onMoveAction(event, dragProgressCalculator)
        // Consuming every event keeps the rest of the gesture's move events coming to this view.
        return true
    }

    private fun onDownAction(event: MotionEvent) {
        startPoint = event.rawX
        startTranslation = this.translationX
    }

    private fun onMoveAction(
            event: MotionEvent,
            dragProgressCalculator: DragProgress,
    ) {
        val translationEntryPoint = (event.rawX) - startPoint + startTranslation
        var newTranslation = dragProgressCalculator.findClosest(translationEntryPoint)

        if (newTranslation <= leftBoundary) newTranslation = leftBoundary
        if (newTranslation >= rightBoundary) newTranslation = rightBoundary

        // The offset is divided by the span's length: 99 in 0..450 gives 22, while -99 in -450..0
        // gives -22, which findPercent maps to 78.
        val percentDistance = (newTranslation / (rightBoundary - leftBoundary).absoluteValue * 100).toInt()
        val dragPercent = dragProgressCalculator.findPercent(percentDistance)

        // A move whose percent equals the banned one is dropped entirely, so the image stays at
        // its last position.
        if (bannedValue == null || dragPercent != bannedValue) {
            notifyListener(dragPercent)
            this@DraggableImageView.translationX = newTranslation
        }
    }

    fun moveToPercent(percent: Int) {
        // The listener is notified even when no boundaries are set, but the image moves only once
        // they exist.
        notifyListener(percent)
        dragProgress?.findTranslationByPercent(percent)
                ?.let {
                    this.translationX = it
                }
    }

    private fun notifyListener(percent: Int) {
        if (lastPercent != percent) {
            lastPercent = percent
            dragPercentListener?.invoke(lastPercent)
        }
    }

    fun bannedValue(percent: Int) {
        bannedValue = percent
    }
}
