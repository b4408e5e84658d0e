/*
 * Keeps viewToPush at least its own height plus margin above viewToPushFrom by translating it
 * upward, and resets the translation once there is room.
 */
package pl.norririo.treespot.appGuide.trip.detail.view

import android.view.View

class VerticalPushView(
    val viewToPush: View,
    val viewToPushFrom: View,
    val margin: Int
) {
    private var initialPosition: Float = 0f

    fun validate() {
        // The first non-zero y is kept as the rest position; a view resting at y 0 is re-read on
        // every call.
        if (initialPosition == 0f) {
            initialPosition = viewToPush.y
        }
        val distance = viewToPushFrom.y - initialPosition

        val minDistance = viewToPush.height + margin
        if (distance < minDistance) {
            // With a rest y of 100, a from-view y of 250, a height of 120 and a margin of 50,
            // minDistance is 170 and distance is 150, giving a translation of -20.
            val translation = -(minDistance - distance)
            println("Translation $translation minDistance $minDistance distance $distance ")
            viewToPush.translationY = translation
        } else {
            viewToPush.translationY = 0f
        }
    }
}
