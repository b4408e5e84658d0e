package pl.norririo.framework.core.killingDetecion

/**
 * Remembers that this process went through the start-up screen; a process the system killed and
 * restored straight into a later screen starts with it unset.
 */
object KillDetector {

    @Volatile
    private var prepared = false

    fun prepare() {
        prepared = true
    }
}
