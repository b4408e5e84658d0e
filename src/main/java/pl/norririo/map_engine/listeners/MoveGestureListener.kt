package pl.norririo.map_engine.listeners

/**
 * A map moved by the user's gesture: start, every move, end.
 */
interface MoveGestureListener {
    fun onGestureStart()
    fun onGestureEnd()
    fun onMove()
}
