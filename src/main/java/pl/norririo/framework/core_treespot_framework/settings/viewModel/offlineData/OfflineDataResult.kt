/*
 * Holds the storage size in megabytes and the cached and total file counts, tagged by whether the
 * data type is synchronized.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData

sealed class OfflineDataResult(val sizeMB: Float, val cachedFiles: Int, val totalFiles: Int) {
    class Synchronized(sizeMB: Float, cachedFiles: Int, totalFiles: Int) : OfflineDataResult(sizeMB, cachedFiles, totalFiles)
    class NotSynchronized(sizeMB: Float, cachedFiles: Int, totalFiles: Int) : OfflineDataResult(sizeMB, cachedFiles, totalFiles)
}
