/*
 * Reports photo storage for offline-data settings: the disk usage of Glide's photo cache directory
 * in megabytes, plus cached and total file figures summed across the injected PhotoDataProviders.
 */
package pl.norririo.framework.core_treespot_framework.settings.offlineData.photo

import android.content.Context
import com.bumptech.glide.Glide
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import java.io.File

class OfflinePhotoDataProvider(
    private val context: Context,
    private val providers: List<PhotoDataProvider>
) : OfflineDataProvider {

    override val offlineDataType: OfflineDataType = OfflineDataType.PHOTOS

    override suspend fun loadSizeInMB(): Float {
        // Only direct entries of the directory are summed; a missing directory or failed listing
        // yields 0.
        val size = Glide.getPhotoCacheDir(context)?.listFiles()?.fold(0L) { size, file: File ->
            size + file.length()
        } ?: 0L
        val sizeInMB = 1024 * 1024

        // Example: 3145728 bytes / 1048576 gives 3.0 MB.
        return size / sizeInMB.toFloat()
    }

    override suspend fun loadCachedFilesSize(): Int = providers.fold(0) { size, provider ->
        size + provider.loadCachedFilesSize()
    }

    override suspend fun loadTotalFilesSize(): Int = providers.fold(0) { size, provider ->
        size + provider.loadTotalFilesSize()
    }
}
