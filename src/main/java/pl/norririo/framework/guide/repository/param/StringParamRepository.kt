/*
 * Queries string parameters, building a new StringParamSqlBuilder for each call. Every query
 * selects item id and value. The filter is by item id, by item id plus one parameter id, by item
 * id plus a list of parameter ids, or by nothing at all. The Single-returning methods go through
 * getAndConvertItem(s) for RxJava callers. The simple variants return the converted result
 * directly, and simpleLoadParam's result is nullable.
 */
package pl.norririo.framework.guide.repository.param

import io.reactivex.Single
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.param.StringParamConverter
import pl.norririo.framework.guide.entities.param.StringParam
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.param.StringParamSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class StringParamRepository: Repository<StringParam>(StringParamConverter(), TreespotDatabaseManager) {

    fun loadParams(itemId:Int):Single<List<StringParam>>{
        return getAndConvertItems(StringParamSqlBuilder()
            .withItemId()
            .withValue()
            .filterByItemId { FilterOption.EQ(it,itemId) }
            .buildSql())
    }
    fun simpleLoadParams(itemId: Int):List<StringParam>{
        return simpleGetAndConvertItems(StringParamSqlBuilder()
            .withItemId()
            .withValue()
            .filterByItemId { FilterOption.EQ(it,itemId) }
            .buildSql())
    }

    /**
     * With no filter, the query covers the item id and value of every stored string parameter
     * across all items.
     */
    fun simpleLoadAllParams():List<StringParam>{
        return simpleGetAndConvertItems(StringParamSqlBuilder()
            .withItemId()
            .withValue()
            .buildSql())
    }

    /**
     * paramIds feeds an IN filter alongside the item equality filter, so a row must match both.
     * For example, item 5 with ids [1, 2] yields only item 5's parameters 1 and 2.
     */
    fun loadParams(itemId:Int,paramIds:List<Int>):Single<List<StringParam>>{
        return getAndConvertItems(StringParamSqlBuilder()
            .withItemId()
            .withValue()
            .filterByItemId { FilterOption.EQ(it,itemId) }
            .filterByParamId { FilterOption.IN(it,paramIds) }
            .buildSql())
    }

    fun loadParam(itemId:Int,paramId:Int):Single<StringParam>{
        return getAndConvertItem(StringParamSqlBuilder()
            .withItemId()
            .withValue()
            .filterByItemId { FilterOption.EQ(it,itemId) }
            .filterByParamId { FilterOption.EQ(it,paramId) }
            .buildSql())
    }

    fun simpleLoadParam(itemId: Int,paramId: Int):StringParam?{
        return simpleGetAndConvertItem(StringParamSqlBuilder()
            .withItemId()
            .withValue()
            .filterByItemId { FilterOption.EQ(it,itemId) }
            .filterByParamId { FilterOption.EQ(it,paramId) }
            .buildSql())
    }


}
