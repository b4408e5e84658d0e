package pl.norririo.framework.core_treespot_framework.settings.offlineData

import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType

/**
 * Reports how much of one [OfflineDataType] is stored on the device.
 */
interface OfflineDataProvider {
    /**
     * One provider per data type.
     */
    val offlineDataType: OfflineDataType

    /**
     * With the file counts below, this gives the share already on the device, e.g. 30 of 120 files
     * cached.
     */
    suspend fun loadSizeInMB(): Float

    /** Number of files already on the device. */
    suspend fun loadCachedFilesSize(): Int

    /** Number of files the data type has in all. */
    suspend fun loadTotalFilesSize(): Int
}
