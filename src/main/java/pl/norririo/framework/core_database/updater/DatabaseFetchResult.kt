/*
 * Possible outcomes of fetching update data: parsed update models, a list of structure strings, or
 * the error that occurred.
 */
package pl.norririo.framework.core_database.updater

import pl.norririo.framework.core_database.updater.models.UpdateModel

sealed class DatabaseFetchResult{
    class DataFetchSuccess(val data: List<UpdateModel>) : DatabaseFetchResult()
    class SctructureFetchSuccess(val structure: List<String>): DatabaseFetchResult()
    class Error(val throwable: Throwable): DatabaseFetchResult()
}
