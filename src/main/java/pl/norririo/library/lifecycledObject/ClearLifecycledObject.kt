package pl.norririo.library.lifecycledObject

/**
 * Handed out once: the first getObject returns the value and clears it.
 */
class ClearLifecycledObject<out T>(private var dataObject: T?) : LifecycledObject<T> {

    /**
     * Returns the value held before clearing it. A second call gives null.
     */
    override fun getObject(): T? = dataObject.also { dataObject = null }

    override fun peekObject(): T? = dataObject
}
