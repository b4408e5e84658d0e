/*
 * Loads an item's multimedia from the local database. The item-id overload builds a query
 * selecting data, author, role, title and type for that one item, then passes the raw SQL to the
 * other overload. That overload runs the query and converts the cursor to ItemMultimedia values.
 * Both overloads run on the IO dispatcher.
 */
package pl.norririo.treespot.navFrameworkRepository.multimedia

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository

class SqlItemMultimediaRepository(
    private val simpleLoader: SimpleLoader,
) : ItemMultimediaRepository {

    override suspend fun get(itemId: ItemId): List<ItemMultimedia> = withContext(DispatcherProvider.IO) {
        MultimediaSqlBuilder()
            .withData()
            .withAuthor()
            .withRole()
            .withTitle()
            .withType()
            .filterByItemId { FilterOption.EQ(it, itemId.rawValue) }
            .buildSql()
            .let { rawSql -> get(rawSql) }
    }

    override suspend fun get(rawSql: RawSql): List<ItemMultimedia> = withContext(DispatcherProvider.IO) {
        // The !! throws if the loader returns a null cursor, so the caller gets an exception
        // instead of an empty list.
        val cursor = simpleLoader.simpleLoad(rawSql)!!
        MultimediaCursorConverter.convert(cursor)
    }
}
