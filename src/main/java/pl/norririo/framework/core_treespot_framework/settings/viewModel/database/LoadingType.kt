package pl.norririo.framework.core_treespot_framework.settings.viewModel.database

/**
 * What the database settings screen is waiting for: nothing, the background task service, or the
 * server's update time.
 */
enum class LoadingType {
    /**
     * A single value, so the screen waits for at most one thing at a time.
     */
    NONE,
    SERVICE,
    API
}
