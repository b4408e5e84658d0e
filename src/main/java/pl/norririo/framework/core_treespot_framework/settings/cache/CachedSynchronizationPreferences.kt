/*
 * Persists synchronization settings in the SYNCHRONIZATION_PREFERENCES preferences file: one
 * boolean flag per offline data type plus a Wi-Fi-only flag, each defaulting to false.
 */
package pl.norririo.framework.core_treespot_framework.settings.cache

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.library.android_shared_preferences_library.Preferences

class CachedSynchronizationPreferences
    : Preferences("SYNCHRONIZATION_PREFERENCES", TreespotApplication.application), SynchronizationPreferences {

    private val synchronizeOverWifi = "synchronizeOverWifi"

    // The key is offlineDataType.toString(), so a changed string reads back as false.
    override fun isSynchronized(offlineDataType: OfflineDataType): Boolean =
        prefs.getBoolean(offlineDataType.toString(), false)

    // apply writes asynchronously, so this returns before the value reaches disk.
    override fun putSynchronizeValue(offlineDataType: OfflineDataType, value: Boolean) =
        prefs.edit().putBoolean(offlineDataType.toString(), value).apply()

    override fun synchronizeOverWifiOnly(): Boolean =
        prefs.getBoolean(synchronizeOverWifi, false)

    override fun putSynchronizeOverWifi(value: Boolean) =
        prefs.edit().putBoolean(synchronizeOverWifi, value).apply()
}
