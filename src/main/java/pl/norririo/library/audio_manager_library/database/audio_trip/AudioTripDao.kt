package pl.norririo.library.audio_manager_library.database.audio_trip

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.audio_manager_library.model.AudioTrip
import pl.norririo.library.audio_manager_library.model.AudioTripWithPlaces

@Dao
@Suppress("FunctionName", "unused")
interface AudioTripDao {

    /**
     * REPLACE means a trip whose id already exists overwrites that row rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addAudioTripSync(trip: AudioTrip): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addAudioPlaceSync(place: AudioPlace): Long

    /**
     * These suspend variants run off the caller's thread; the Sync ones must be called from inside
     * a transaction or a background thread.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    suspend fun addAudioTrip(trip: AudioTrip): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    suspend fun addAudioPlace(place: AudioPlace): Long

    // Inserts the trip, then each of its places linked to the trip's id; returns the places' row ids
    @Transaction
    fun addAudioTripWithPlaces(trip: AudioTripWithPlaces): List<Long> {
        val result = mutableListOf<Long>()
        // The trip row is written first so its id is set before the places are linked to it.
        addAudioTripSync(trip.audioTrip)
        // A null place list stores only the trip and returns an empty list.
        trip.audioPlaces?.forEach {
            // Mutates the caller's place objects, overwriting any tripId they carried.
            it.tripId = trip.audioTrip.id
            result.add(addAudioPlaceSync(it))
        }
        return result
    }

    @Transaction
    @Query("SELECT * FROM audio_table")
    suspend fun getAudioTrips(): List<AudioTripWithPlaces>

    @Transaction
    @Query("SELECT * FROM audio_table")
    fun observeAudioTrips(): LiveData<List<AudioTripWithPlaces>>

    @Transaction
    @Query("SELECT * FROM audio_table where id = :tripId")
    fun getAudioTrip(tripId: Int): AudioTripWithPlaces

    @Transaction
    @Query("SELECT * FROM audio_table where id = :tripId")
    fun observeAudioTrip(tripId: Int): LiveData<AudioTripWithPlaces>

    @Transaction
    @Query("SELECT * FROM audio_places_table where tripId = :tripId")
    suspend fun getAudioPlaces(tripId: Int): List<AudioPlace>

    @Transaction
    @Query("SELECT COUNT(*) FROM audio_places_table where tripId = :tripId")
    suspend fun getAudioPlacesSize(tripId: Int): Int

    @Transaction
    @Query("SELECT * FROM audio_places_table")
    suspend fun getAudioPlaces(): List<AudioPlace>

    @Query("SELECT * FROM audio_places_table where tripId = (:tripId)")
    fun observeAudioPlaces(tripId: Int): LiveData<List<AudioPlace>>

    /**
     * Emits null when no place of the trip has is_displayed = 1.
     */
    @Query("SELECT * FROM audio_places_table where is_displayed = 1 and tripId = :tripId")
    fun observeCurrentAudioPlace(tripId: Int): LiveData<AudioPlace?>

    /**
     * Returns the number of rows deleted: 0 if no trip had this id, 1 otherwise.
     */
    @Query("DELETE FROM audio_table where id = :tripId")
    suspend fun removeAudioTrip(tripId: Int): Int

}
