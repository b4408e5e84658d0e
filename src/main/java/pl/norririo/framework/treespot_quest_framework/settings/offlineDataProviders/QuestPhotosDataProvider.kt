/*
 * Reports how many quest photos are available offline. The total counts quests with a non-empty
 * photo field, selected by a photo-filtered SQL query. The cached count asks Glide, in cache-only
 * mode, for each quest's picture at the app's default photo size, so no download is triggered.
 * Each lookup blocks its thread until Glide answers, and the results are logged through
 * OfflinePhotoLogger.
 */
package pl.norririo.framework.treespot_quest_framework.settings.offlineDataProviders

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.util.concurrent.ExecutionException

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.OfflinePhotoLogger
import pl.norririo.framework.core_treespot_framework.settings.offlineData.photo.PhotoDataProvider
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.repository.QuestGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

class QuestPhotosDataProvider(
    private val context: Context
) : PhotoDataProvider {


    /**
     * The repository chain is rebuilt on each call, so both counts re-run the query and reflect
     * the current database.
     */
    private fun getQuestList(): List<Quest> {
        val repository = QuestRepository(
            QuestGameRepository(QuestTaskRepository(QuestTaskConverter()))
        )

        return repository.simpleGetAndConvertItems(QuestSqlBuilder().withPhoto().buildSql())
            .filter { q -> q.photo.isNotEmpty() }
    }


    override suspend fun loadTotalFilesSize(): Int {
        val questList = getQuestList()
        return questList.size
    }

    override suspend fun loadCachedFilesSize(): Int {
        val questList = getQuestList()

        // Each quest maps to Unit when its file is found and to null when it is not. mapNotNull
        // drops the nulls, so count() gives the number of cache hits.
        return questList.mapNotNull { quest ->
                val url = UrlProvider.getQuestPictureUrl(
                    id = quest.id,
                    size = TreespotApplication.settings.defaultPhotoSize
                )

                // Only counts photos already present in Glide's cache
                try {
                    // asFile and get() return the cached file or fail. A cache miss surfaces as
                    // ExecutionException, and any other exception propagates out of the method.
                    Glide
                        .with(context)
                        .asFile()
                        .load(url)
                        .apply(RequestOptions().onlyRetrieveFromCache(true))
                        .submit(0, 0)
                        .get()

                    // This non-null marker is what lets a hit survive mapNotNull.
                    Unit
                }catch(e: ExecutionException) {
                    OfflinePhotoLogger.logFailLoading(url,"quest photo")
                    null
                }?.also {
                    OfflinePhotoLogger.logSuccessLoading(url,"quest photo")
                }
            }.count()

    }

}
