/*
 * Loads MultimediaContent entities from TreespotDatabaseManager, converting rows with the given
 * converter or a MultimediaContentConverter by default.
 */
package pl.norririo.framework.guide.repository

import io.reactivex.Single
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.MultimediaContentConverter
import pl.norririo.framework.guide.entities.MultimediaContent
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaContentSqlBuilder

class MultimediaContentRepository(converter : Converter<MultimediaContent> = MultimediaContentConverter()) : Repository<MultimediaContent>(converter,TreespotDatabaseManager){

    private val multimediaContentSqlBuilder = MultimediaContentSqlBuilder()

    /**
     * Builds a query with the withContent option on the shared builder and returns the converted
     * list as a Single, which runs when subscribed.
     */
    fun loadMultimedias() : Single<List<MultimediaContent>>{
        return getAndConvertItems(multimediaContentSqlBuilder.withContent().buildSql())
    }
}
