/*
 * Loads multimedia entities from the Treespot database, either as Single results or as a blocking
 * list. List loads filter by item id, and the default column set comes from a shared builder.
 * Single-item loads build a fresh query on a background thread and pick the columns only after
 * checking the schema.
 */
package pl.norririo.framework.guide.repository.multimediaRepository

import io.reactivex.Single
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.entities.Multimedia
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.MultimediaConverter
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.library.android_utils_library.doAsync
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

open class MultimediaRepository(converter: Converter<Multimedia> = MultimediaConverter()) :
        Repository<Multimedia>(converter, TreespotDatabaseManager), MultimediaProvider {

    companion object {
        /**
         * Shared builder for the default columns; loadMultimedias' default argument adds its item
         * filter to this same instance.
         */
        val multimediaSqlBuilder = MultimediaSqlBuilder()
                .withAuthor()
                .withType()
                .withTitle()
                .withItemId()
    }

    /**
     * When a builder is passed in, it is used exactly as given and itemId is ignored, so that
     * builder must already carry its own filter.
     */
    fun loadMultimedias(
            itemId: Int,
            sql: SqlBuilder = multimediaSqlBuilder.filterByItemId { FilterOption.EQ(it, itemId) }
    ): Single<List<Multimedia>> {
        return getAndConvertItems(sql.buildSql())
    }

    /**
     * The item filter is added to the caller's builder before building, and the result is returned
     * directly on the calling thread.
     */
    override fun simpleLoadMultimedias(itemId: Int, sql: MultimediaSqlBuilder): List<Multimedia> {
        return simpleGetAndConvertItems(sql.filterByItemId { FilterOption.EQ(it, itemId) }.buildSql())
    }

    /**
     * The query is built inside the database block because the column choice depends on the open
     * database's schema. The Single completes once the inner load finishes on the doAsync thread.
     */
    fun loadMultimedia(id: Int): Single<Multimedia> = Single.create { emitter ->
        doAsync {
            TreespotDatabaseManager.currentDatabase.useDatabase { helper ->
                // The title is only selected when the translation table is present
                val hasTable = helper.hasTable("multimedia_translation")

                val builder = MultimediaSqlBuilder()
                        .withAuthor()
                        .withType()
                        .withItemId()
                if (hasTable) {
                    builder.withTitle()
                }
                builder.filterById { FilterOption.EQ(it, id) }
                val sql = builder.buildSql()

                // blockingGet waits for the inner load on this background thread. A failure while
                // loading or converting reaches the subscriber through onError instead of being
                // thrown here.
                try {
                    emitter.onSuccess(getAndConvertItem(sql).blockingGet())
                } catch (e: Throwable) {
                    emitter.onError(e)
                }
            }
        }
    }
}
