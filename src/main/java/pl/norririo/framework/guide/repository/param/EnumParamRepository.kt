/*
 * Loads one enum parameter for an item from the Treespot database. The SQL builder selects the
 * name, parameter id and value columns and filters on both item id and parameter id. The inherited
 * getAndConvertItem then runs the query and turns the row into an EnumParam through the supplied
 * converter.
 */
package pl.norririo.framework.guide.repository.param

import io.reactivex.Single
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.param.EnumParamConverter
import pl.norririo.framework.guide.entities.param.EnumParam
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.param.EnumParamSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class EnumParamRepository(converter: Converter<EnumParam> = EnumParamConverter()):Repository<EnumParam>(
    converter, TreespotDatabaseManager
) {
    /**
     * A single builder instance is created per repository and reused by every loadParam call.
     */
    private val enumParamSqlBuilder=EnumParamSqlBuilder()

    fun loadParam(paramId:Int,itemId:Int):Single<EnumParam>{
        return getAndConvertItem(enumParamSqlBuilder
            .withName()
            .withParamId()
            .withValue()
            .filterByItemId { FilterOption.EQ(it,itemId) }
            .filterByParamId { FilterOption.EQ(it,paramId) }
            .buildSql())
    }
}
