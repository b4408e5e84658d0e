/*
 * Snaps a drag offset to evenly spaced stop points and converts between offsets and percentages
 * for one thumb of a range picker. The span between the boundaries is split into chunkCount steps,
 * stored as distances counted from zero. A policy is chosen once: the positive one works directly
 * in 0..span, while the negative one serves a thumb dragged leftward from 0 and mirrors its
 * offsets onto those positive distances. Callers clamp the results to the boundaries.
 */
package pl.norririo.treespot.appGuideUi.tripDistancePicker

import kotlin.math.abs
import kotlin.math.absoluteValue

class DragProgress(
        leftBoundary: Float,
        rightBoundary: Float,
        chunkCount: Int,
) {

    private val wholeDistance = rightBoundary - leftBoundary
    private val chunkDistance = wholeDistance / chunkCount

    /**
     * There are chunkCount + 1 points: span 450 and 100 chunks give 0, 4.5, 9 ... 450. A negative
     * chunkCount leaves the list empty, and then the !! lookups throw.
     */
    private val correctPoints = (0..chunkCount).map { it * chunkDistance }

    val isNegative = leftBoundary < 0

    private val policy: ProgressPolicy = if (isNegative) NegativeProgress(correctPoints) else PositiveProgress(correctPoints)

    fun findClosest(entryPoint: Float) = policy.findClosest(entryPoint)

    fun findPercent(resultPoint: Int) = policy.findPercent(resultPoint)

    fun findTranslationByPercent(percent: Int) = policy.findTranslationByPercent(percent, wholeDistance)

    private interface ProgressPolicy {

        fun findClosest(entryPoint: Float): Float
        fun findPercent(percent: Int): Int
        fun findTranslationByPercent(
                percent: Int,
                wholeDistance: Float,
        ): Float
    }

    private class PositiveProgress(
            val correctPoints: List<Float>
    ) : ProgressPolicy {

        override fun findClosest(entryPoint: Float) =
        correctPoints.map { (entryPoint - it).absoluteValue to it }.minByOrNull { it.first }!!.second

        override fun findPercent(percent: Int) = percent

        override fun findTranslationByPercent(
                percent: Int,
                wholeDistance: Float,
        ) = wholeDistance * (percent / 100f)
    }

    private class NegativeProgress(
            val correctPoints: List<Float>
    ) : ProgressPolicy {

        override fun findClosest(entryPoint: Float): Float {
            if (entryPoint >= 0) return correctPoints.maxOrNull()!!
            // Points are stored as positive distances, so match against the mirrored entry point
            val abs = abs(entryPoint)
            // With span 450, an entry of -100 mirrors to 100, whose nearest point is 99, so -99 is
            // returned.
            return -correctPoints.map { (abs - it).absoluteValue to it }.minByOrNull { it.first }!!.second
        }

        /**
         * Measures from the left end: the caller's -22 for offset -99 becomes 78, and 0 becomes
         * 100.
         */
        override fun findPercent(percent: Int) = if (percent <= 0) percent + 100 else percent
        override fun findTranslationByPercent(
                percent: Int,
                wholeDistance: Float,
        ): Float {
            // This is the inverse of findPercent: 78 percent with span 450 gives -99.
            return wholeDistance * ((100 - percent) / 100f) * -1
        }
    }
}
