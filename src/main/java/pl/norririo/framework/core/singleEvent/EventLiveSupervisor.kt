package pl.norririo.framework.core.singleEvent

/**
 * Hands out [content] through [event]: a single event gives it on the first read only, so a
 * message is shown once; otherwise every read gives it.
 */
class EventLiveSupervisor<T>(private val content: T, private val singleEvent: Boolean) {

    private var handled = false

    val event: T?
        get() = when {
            !singleEvent -> content
            handled -> null
            else -> content.also { handled = true }
        }
}
