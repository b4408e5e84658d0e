/*
 * Gives Page entities a repository on the shared Repository base, bound to
 * TreespotDatabaseManager, with PageConverter as the default row converter.
 */
package pl.norririo.framework.guide.repository

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.PageConverter
import pl.norririo.framework.guide.entities.Page
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder

class PageRepository(converter: Converter<Page> = PageConverter()) : Repository<Page>(converter, TreespotDatabaseManager){

    /**
     * Created once per repository instance and held privately.
     */
    private val multimediaSqlBuilder = MultimediaSqlBuilder()
}
