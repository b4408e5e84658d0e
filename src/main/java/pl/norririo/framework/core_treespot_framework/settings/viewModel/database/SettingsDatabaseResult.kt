package pl.norririo.framework.core_treespot_framework.settings.viewModel.database

/**
 * Outcome of comparing the local databases with the server's update time.
 */
sealed class SettingsDatabaseResult {
    /**
     * Objects, so a result is matched by type, with no payload.
     */
    object DbUpToDate : SettingsDatabaseResult()
    object DbNotActual : SettingsDatabaseResult()
}
