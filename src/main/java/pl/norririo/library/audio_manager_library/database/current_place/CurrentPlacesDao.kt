/*
 * Room DAO for the CurrentPlace table, where every query selects or deletes rows by trip id.
 */
package pl.norririo.library.audio_manager_library.database.current_place

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pl.norririo.library.audio_manager_library.model.CurrentPlace

@Dao
interface CurrentPlacesDao {

    /**
     * REPLACE overwrites any row whose key clashes with the new one, and the returned Long is the
     * inserted row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun setCurrentPlace(place: CurrentPlace): Long

    /**
     * Returns the number of deleted rows, which is zero when the trip has none.
     */
    @Query("delete from CurrentPlace where CurrentPlace.tripId = :tripId")
    suspend fun removeCurrentPlaces(tripId: Int): Int

    @Query("select * from CurrentPlace where CurrentPlace.tripId = :tripId")
    suspend fun getCurrentPlace(tripId: Int): CurrentPlace

    /**
     * Emits null while no row matches, and emits again when the table changes.
     */
    @Query("select * from CurrentPlace where CurrentPlace.tripId = :tripId")
    fun observeCurrentPlace(tripId: Int): LiveData<CurrentPlace?>
}
