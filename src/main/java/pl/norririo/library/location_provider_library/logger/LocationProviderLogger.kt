/*
 * Writes debug lines under one tag only while the configuration flag is on. Errors print their
 * stack trace whatever the flag says, and an optional message goes through the same gated log.
 */
package pl.norririo.library.location_provider_library.logger

import android.util.Log
import pl.norririo.library.location_provider_library.configuration.LocationProviderConfiguration

/*
 * Logging for the location provider library; output is controlled by
 * LocationProviderConfiguration.enableLogging.
 */
object LocationProviderLogger {

    /**
     * Read on every call, so changing the flag takes effect at once.
     */
    val enabled: Boolean
        get() = LocationProviderConfiguration.enableLogging

    fun log(message: String) {
        if (enabled) {
            Log.d("LOCATION_PROVIDER", "|   $message")
        }
    }

    fun logError(throwable: Throwable? = null, message: String? = null) {

        throwable?.printStackTrace()

        message?.let { logMessage(it) }
    }

    private fun logMessage(message: String) {
        log(message)
    }
}
