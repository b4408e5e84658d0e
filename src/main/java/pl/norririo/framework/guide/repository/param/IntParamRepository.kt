/*
 * Reads integer parameters for the item id given at construction. loadParams returns all of that
 * item's rows as a list, and loadParam narrows the query to one parameter id. Both select item id,
 * parameter id and value, build the SQL on a new builder, and pass it to the inherited conversion
 * methods, which emit the result as an RxJava Single.
 */
package pl.norririo.framework.guide.repository.param

import io.reactivex.Single
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.param.IntParamConverter
import pl.norririo.framework.guide.entities.param.IntParam
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.param.IntParamSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

/**
 * itemId is fixed for the lifetime of the instance, so reading another item's parameters needs a
 * new repository.
 */
class IntParamRepository(val itemId:Int,converter: Converter<IntParam> = IntParamConverter()):Repository<IntParam>(converter,
    TreespotDatabaseManager
) {
    /**
     * A fresh builder instance for each load call.
     */
    private val intParamSqlBuilder get()=IntParamSqlBuilder()

    fun loadParams():Single<List<IntParam>>{
        return getAndConvertItems(intParamSqlBuilder
            .withItemId()
            .withParamId()
            .withValue()
            .filterByItemId { FilterOption.EQ(it,itemId) }
            .buildSql())
    }

    fun loadParam(paramId:Int):Single<IntParam>{
        return getAndConvertItem(intParamSqlBuilder
            .withItemId()
            .withParamId()
            .withValue()
            .filterByItemId { FilterOption.EQ(it,itemId) }
            .filterByParamId { FilterOption.EQ(it,paramId) }
            .buildSql())
    }
}
