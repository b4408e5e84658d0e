/*
 * Lets callers register a move-gesture listener from up to three lambdas, each defaulting to a
 * no-op, by wrapping them in an anonymous MoveGestureListener.
 */
package pl.norririo.map_engine.engine

import pl.norririo.map_engine.listeners.MoveGestureListener

fun MapEngine<*>.addOnMoveGestureListener(
    onGestureStart: () -> Unit = {},
    onGestureEnd: () -> Unit = {},
    onMove: () -> Unit = {},
) {
    addOnMoveGestureListener(
        object : MoveGestureListener {
            override fun onGestureStart() = onGestureStart.invoke()
            override fun onGestureEnd() = onGestureEnd.invoke()
            override fun onMove() = onMove.invoke()
        }
    )
}
