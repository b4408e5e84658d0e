/*
 * Counts how many image multimedia records can be served from Glide's local cache, and how many
 * such records exist. Both counts start from getPhotoList, which queries the multimedia repository
 * and keeps only IMAGE entries. loadCachedFilesSize splits that list into chunks, checks each
 * chunk in its own coroutine on the IO dispatcher with cache-only Glide requests, and logs each
 * hit or miss. It then counts the hits, while loadTotalFilesSize returns the full list size.
 */
package pl.norririo.framework.guide.settings.offlineDataProviders.photo

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.util.concurrent.ExecutionException

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.entities.Multimedia
import pl.norririo.framework.core_treespot_framework.settings.OfflinePhotoLogger
import pl.norririo.framework.core_treespot_framework.settings.offlineData.photo.PhotoDataProvider
import pl.norririo.framework.guide.repository.multimediaRepository.MultimediaRepository
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

/**
 * [PhotoDataProvider] implementation
 * @see PhotoDataProvider
 */
internal class TreespotPhotosDataProvider(private val context: Context) : PhotoDataProvider {

    private fun getPhotoList(): List<Multimedia> {
        return MultimediaRepository().simpleGetAndConvertItems(MultimediaSqlBuilder().withType().buildSql(false))
                .filter { it.type == MultimediaType.IMAGE }
    }

    override suspend fun loadCachedFilesSize(): Int = coroutineScope {
        val glide = Glide.with(context)
        // Cache-only requests make Glide fail instead of downloading, so a load succeeds only for
        // files already cached.
        val requestOptions = RequestOptions().onlyRetrieveFromCache(true)
        // Photos are checked in chunks of 100, each chunk on the IO dispatcher
        getPhotoList().chunked(100).map { multimediaList ->
            async(DispatcherProvider.IO) {
                multimediaList.map {
                    // The URL is built with the configured default photo size, so only that size
                    // variant is checked.
                    val url = UrlProvider.getItemPictureUrl(it.id, TreespotApplication.settings.defaultPhotoSize)
                    try {
                        // The get() call blocks this IO thread until Glide finishes; a cache miss
                        // arrives as an ExecutionException.
                        glide.asFile().load(url).apply(requestOptions).submit(0, 0).get()
                        OfflinePhotoLogger.logSuccessLoading(url,"normal photo")
                        true
                    } catch (e: ExecutionException) {
                        // Only ExecutionException is treated as a miss; any other exception
                        // propagates out of coroutineScope.
                        OfflinePhotoLogger.logFailLoading(url,"normal photo")
                        false
                    }
                }
            }
        }.flatMap { it.await() }
                .filter { it }
                .size
    }

    override suspend fun loadTotalFilesSize(): Int {
        return getPhotoList().size
    }
}
