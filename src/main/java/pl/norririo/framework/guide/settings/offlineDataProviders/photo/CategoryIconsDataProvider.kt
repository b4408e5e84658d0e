/*
 * Counts how many category icons are available offline by asking Glide for each icon URL with
 * cache-only retrieval. Categories come from a query that includes the icon flag, and only those
 * whose icon is set are kept; the total is the size of that list. Each lookup blocks on get(), and
 * a miss surfaces as an ExecutionException, which is logged as a failure and not counted.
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

class CategoryIconsDataProvider(private val context: Context) : PhotoDataProvider {


    /**
     * Runs the query once and builds each URL at the default category icon size; any exception
     * other than ExecutionException leaves the loop and propagates.
     */
    override suspend fun loadCachedFilesSize(): Int {
        var size = 0
        for (category in getCategoryList()) {
            val url = UrlProvider.getCategoryIconUrl(
                category.id,
                TreespotApplication.settings.defaultCategoryIconSize
            )
            try {
                Glide.with(context)
                    .asFile()
                    .load(url)
                    .apply(RequestOptions().onlyRetrieveFromCache(true))
                    .submit(0, 0)
                    .get()
                size++
                OfflinePhotoLogger.logSuccessLoading(url, "category")
            } catch (e: ExecutionException) {
                OfflinePhotoLogger.logFailLoading(url, "category")
            }

        }
        return size
    }

    override suspend fun loadTotalFilesSize(): Int {
        return getCategoryList().size
    }

    private fun getCategoryList(): List<ItemCategory> =
        CategoryRepository().simpleGetAndConvertItems(
            CategorySqlBuilder().withIcon().buildSql()
        ).filter { it.icon }

}
