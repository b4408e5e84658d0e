/*
 * Room generates this DAO; every query here is limited to the rows of a single trip.
 */
package pl.norririo.library.audio_manager_library.database.visited_places

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pl.norririo.library.audio_manager_library.model.VisitedPlace

@Dao
interface VisitedPlacesDao {

    /**
     * IGNORE keeps the first visit of a place; a repeated one returns -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun addVisitedPlace(place: VisitedPlace): Long

    /**
     * Returns the number of visits removed, 0 when the trip has none.
     */
    @Query("DELETE FROM VisitedPlace WHERE tripId=:tripId")
    suspend fun removeVisitedPlaces(tripId: Int): Int

    /**
     * Emits the list again after every write to VisitedPlace.
     */
    @Query("SELECT * FROM VisitedPlace WHERE tripId=:tripId")
    fun observeVisitedPlaces(tripId: Int): LiveData<List<VisitedPlace>>

    @Query("SELECT * FROM VisitedPlace WHERE tripId=:tripId")
    suspend fun getVisitedPlaces(tripId: Int): List<VisitedPlace>

    /**
     * The count is sent again after every change to VisitedPlace.
     */
    @Query("SELECT COUNT(*) FROM VisitedPlace WHERE tripId=:tripId")
    fun observeVisitedPlacesSize(tripId: Int): LiveData<Int>
}
