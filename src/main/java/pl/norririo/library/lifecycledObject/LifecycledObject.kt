package pl.norririo.library.lifecycledObject

/**
 * A value handed out a limited number of times (an event): getObject uses it up, peekObject does not.
 */
interface LifecycledObject<out T> {
    /**
     * Null when there is nothing left to hand out.
     */
    fun getObject(): T?

    fun peekObject(): T?
}
