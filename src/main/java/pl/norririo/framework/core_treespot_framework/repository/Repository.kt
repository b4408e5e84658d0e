/*
 * Base class that runs raw SQL through an RXEntityLoader built over the given database manager and
 * turns the resulting cursors into entities with a Converter. Each query has a reactive form
 * returning a Single and a blocking simple form returning the value directly. Every converting
 * method uses the repository's own converter unless another one is passed.
 */
package pl.norririo.framework.core_treespot_framework.repository

import android.database.Cursor

import io.reactivex.Single

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.loader.EntityLoader
import pl.norririo.framework.core_database.loader.RXEntityLoader
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

abstract class Repository<T : IdentifiableEntity>(
    val converter: Converter<T>,
    databaseManager: AbstractDatabaseManager
) {

    val loader: EntityLoader<T> = RXEntityLoader(databaseManager)

    fun executeLoad(rawSql: RawSql): Single<Cursor> {
        return loader.load(rawSql)
    }

    fun executeSimpleLoad(rawSql: RawSql): Cursor {
        // The non-null assertion means a null cursor from the loader throws NullPointerException
        // here instead of reaching callers.
        return loader.simpleLoad(rawSql)!!
    }

    fun getAndConvertItems(
        rawSql: RawSql,
        entityConverter: Converter<T> = converter
    ): Single<List<T>> = loader.load({ entityConverter.fastConvertToList(it) }, rawSql)

    fun getAndConvertItem(
        rawSql: RawSql,
        entityConverter: Converter<T> = converter
    ): Single<T> {
        return loader.loadSingle({ entityConverter.convertSingle(it) }, rawSql)
    }

    /**
     * This overload hands the given entity to convertSingle along with the cursor.
     */
    fun getAndConvertItem(rawSql: RawSql, entity: T, entityConverter: Converter<T> = converter): Single<T> =
        loader.loadSingle({ entityConverter.convertSingle(it, entity) }, rawSql)

    open fun simpleGetAndConvertItems(
        rawSql: RawSql,
        entityConverter: Converter<T> = converter
    ): List<T> = loader.simpleLoadList({ entityConverter.fastConvertToList(it) }, rawSql)

    /**
     * Like executeSimpleLoad, this throws NullPointerException when the loader yields null.
     */
    open fun simpleGetAndConvertItem(
        rawSql: RawSql,
        entityConverter: Converter<T> = converter
    ): T = loader.simpleLoad({ entityConverter.convertSingle(it) }, rawSql)!!

}
