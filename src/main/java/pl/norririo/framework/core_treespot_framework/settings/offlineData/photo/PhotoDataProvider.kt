package pl.norririo.framework.core_treespot_framework.settings.offlineData.photo

/**
 * One source of photos counted by [OfflinePhotoDataProvider].
 */
interface PhotoDataProvider {
    /** Number of photos already in the image cache. */
    suspend fun loadCachedFilesSize(): Int

    /** Number of photos the source has in all. */
    suspend fun loadTotalFilesSize(): Int
}
