/*
 * Runs a raw SQL query through the loader on the IO dispatcher and turns each row of the returned
 * cursor into a Location with PrimitivesLocationConverter.
 */
package pl.norririo.treespot.navFrameworkRepository.location

import android.database.Cursor

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.location.Location
import pl.norririo.treespot.guideCommon.location.repository.LocationRepository
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

internal class SqlLocationRepository(private val loader: SimpleLoader) : LocationRepository {

    override suspend fun getLocations(sql: RawSql): List<Location> {
        return withContext(DispatcherProvider.IO) {
            // use closes the cursor once reading ends, and a null cursor from simpleLoad yields an
            // empty list.
            loader.simpleLoad(sql)?.use {
                getLocationsFromCursor(it)
            } ?: emptyList()
        }
    }

    private fun getLocationsFromCursor(result: Cursor): ArrayList<Location> {
        val locations = ArrayList<Location>()
        val reader = CursorPrimitivesReader(result)
        // One reader wraps the cursor for the whole loop; moveToNext positions each row before
        // convert reads it and returns false after the last row or on an empty result.
        while (result.moveToNext()) {
            locations.add(PrimitivesLocationConverter.convert(reader))
        }

        return locations
    }
}
