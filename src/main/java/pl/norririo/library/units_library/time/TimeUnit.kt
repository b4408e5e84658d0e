/*
 * Common contract that lets any time unit convert to milliseconds.
 */
package pl.norririo.library.units_library.time

interface TimeUnit {

    fun toMillisecond(): Millisecond

}
