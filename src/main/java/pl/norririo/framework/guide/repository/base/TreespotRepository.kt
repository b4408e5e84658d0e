/*
 * Base for Treespot repositories that run against TreespotDatabaseManager with a given entity
 * converter. It also gives every subclass a way to look up a category's name through the category
 * repository held in a MainRepository.
 */
package pl.norririo.framework.guide.repository.base

import io.reactivex.Single
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.CategorySqlBuilder
import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

abstract class TreespotRepository<T : Entity>(converter: Converter<T>) : Repository<T>(converter, TreespotDatabaseManager) {

    /**
     * Built on first access and kept per repository instance, so a repository that never asks for
     * a category title never creates the three inner repositories.
     */
    val mainRepository: MainRepository by lazy { MainRepository() }

    /**
     * Builds a query that selects only the name of the category whose id equals the argument, then
     * hands it to the category repository to load and convert.
     */
    fun getTitleByCategoryId(id: Int): Single<ItemCategory> {
        val sql = CategorySqlBuilder()
                .withName()
                .filterById { FilterOption.EQ(it, id) }
                .buildSql()
        return mainRepository.categoryRepository.getAndConvertItem(sql)
    }
}
