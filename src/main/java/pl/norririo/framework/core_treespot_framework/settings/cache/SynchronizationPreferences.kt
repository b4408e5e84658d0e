package pl.norririo.framework.core_treespot_framework.settings.cache

import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType

/**
 * The user's synchronization choices: which offline data types are kept up to date, and whether
 * downloads may only run over Wi-Fi.
 */
interface SynchronizationPreferences {
    fun isSynchronized(offlineDataType: OfflineDataType): Boolean
    /**
     * Sets the flag of one data type only; the other types keep their stored values.
     */
    fun putSynchronizeValue(offlineDataType: OfflineDataType, value: Boolean)
    fun synchronizeOverWifiOnly(): Boolean
    fun putSynchronizeOverWifi(value: Boolean)
}
