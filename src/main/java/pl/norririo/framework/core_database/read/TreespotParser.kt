/*
 * Turns JSON text into a DatabaseFetchResult, either as a list of strings or as a list of update
 * models. Each call builds its own Moshi instance and adapter, and any parse failure comes back as
 * an Error result rather than being thrown.
 */
package pl.norririo.framework.core_database.read

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import pl.norririo.framework.core_database.updater.DatabaseFetchResult
import pl.norririo.framework.core_database.updater.models.UpdateModel

class TreespotParser{
    companion object{
        fun parseToStructure(readResult: String) : DatabaseFetchResult{
            return try{
                // The `!!` turns a null from fromJson (for input such as the JSON literal null)
                // into an exception, which the catch below turns into Error.
                DatabaseFetchResult.SctructureFetchSuccess(Moshi.Builder().build().adapter<List<String>>(
                    Types.newParameterizedType(List::class.java, String::class.java)
                ).fromJson(readResult)!!)
            }catch (exception : Throwable){
                // Catching Throwable also wraps malformed JSON and type mismatches, so callers
                // only need to check the result's subtype.
                DatabaseFetchResult.Error(exception)
            }
        }

        fun parseIntoUpdateModel(result: String): DatabaseFetchResult {
            return try{
                DatabaseFetchResult.DataFetchSuccess(Moshi.Builder().build().adapter<List<UpdateModel>>(
                    Types.newParameterizedType(List::class.java, UpdateModel::class.java)
                ).fromJson(result)!!)
            }catch (exception : Throwable){
                DatabaseFetchResult.Error(exception)
            }
        }
    }
}
