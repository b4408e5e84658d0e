/*
 * Hands out its object a fixed number of times: getObject counts down and drops the reference when
 * the count reaches zero, so every later call returns null, while peekObject never changes the
 * count.
 */
package pl.norririo.library.lifecycledObject

class CountLifecycledObject<out T>(private var dataObject: T?, var count: Int): LifecycledObject<T> {
    init {
        if(count < 1){
            throw IllegalStateException("Count cannot be lower than 1")
        }
    }

    override fun getObject(): T? {
        val result = dataObject
        count--
        if(count == 0) dataObject = null
        return result
    }

    override fun peekObject(): T? {
        return dataObject
    }
}
