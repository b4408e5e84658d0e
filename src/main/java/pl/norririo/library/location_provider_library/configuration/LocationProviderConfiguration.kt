package pl.norririo.library.location_provider_library.configuration

/**
 * This switch is process-wide, and logging stays off until it is set to true.
 */
object LocationProviderConfiguration {
    /** Turns on the library's debug log (LocationProviderLogger). */
    var enableLogging = false
}
