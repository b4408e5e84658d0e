/*
 * Counts how many category map markers are already in Glide's cache, following the same check as
 * the icons but with marker URLs built at the default marker icon size. The category query selects
 * the name and marker columns and keeps categories whose marker flag is set, so loadTotalFilesSize
 * and the cached count both depend on that filter.
 */
package pl.norririo.framework.guide.settings.offlineDataProviders.photo

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.util.concurrent.ExecutionException

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.OfflinePhotoLogger
import pl.norririo.framework.core_treespot_framework.settings.offlineData.photo.PhotoDataProvider
import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.framework.guide.repository.CategoryRepository
import pl.norririo.framework.treespot_database.sqlBuilder.CategorySqlBuilder
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

class CategoryMarkersDataProvider(private val context: Context) : PhotoDataProvider {

    override suspend fun loadCachedFilesSize(): Int {
        var size = 0
        getCategoryList().forEach { category ->
            val markerUrl = UrlProvider.getCategoryMarkerUrl(
                category.id,
                TreespotApplication.settings.defaultMarkerIconSize
            )
            // onlyRetrieveFromCache stops Glide from downloading, and get() waits for the result
            // and throws ExecutionException on a cache miss, so size grows only for markers
            // already stored, each logged under the marker tag.
            try {
                Glide.with(context)
                    .asFile()
                    .load(markerUrl)
                    .apply(RequestOptions().onlyRetrieveFromCache(true))
                    .submit(0, 0)
                    .get()
                size++
                OfflinePhotoLogger.logSuccessLoading(markerUrl, "marker")
            } catch (e: ExecutionException) {
                OfflinePhotoLogger.logFailLoading(markerUrl, "marker")
            }
        }
        return size
    }

    override suspend fun loadTotalFilesSize(): Int {
        return getCategoryList().size
    }

    private fun getCategoryList(): List<ItemCategory> =
        CategoryRepository().simpleGetAndConvertItems(
            CategorySqlBuilder().withName().withMarker().buildSql()
        ).filter { it.marker }
}
