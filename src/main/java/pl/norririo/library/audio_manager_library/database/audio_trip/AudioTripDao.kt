/*
 * Room DAO for audio trips and their places: inserts, reads and deletes. Reads come either as
 * one-off results or as LiveData that Room re-runs when the queried tables change. Every insert
 * uses REPLACE, so a row with a clashing key is deleted and inserted again. The blocking Sync
 * inserts exist so addAudioTripWithPlaces can call them inside one transaction, where the trip and
 * all its places commit together or not at all.
 */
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
     * Returns the new row id. With REPLACE, an existing trip with the same key is removed first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addAudioTripSync(trip: AudioTrip): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addAudioPlaceSync(place: AudioPlace): Long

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
        addAudioTripSync(trip.audioTrip)
        // If audioPlaces is null, only the trip is stored and an empty list is returned.
        trip.audioPlaces?.forEach {
            // Uses the id already held by the trip object, not the row id returned above. This
            // also overwrites the caller's place objects.
            it.tripId = trip.audioTrip.id
            result.add(addAudioPlaceSync(it))
        }
        return result
    }

    @Transaction
    @Query("SELECT * FROM AudioTrip")
    suspend fun getAudioTrips(): List<AudioTripWithPlaces>

    @Transaction
    @Query("SELECT * FROM AudioTrip")
    fun observeAudioTrips(): LiveData<List<AudioTripWithPlaces>>

    /**
     * This is not suspend, so it blocks the calling thread. Room rejects such queries on the main
     * thread unless the database allows them.
     */
    @Transaction
    @Query("SELECT * FROM AudioTrip where id = :tripId")
    fun getAudioTrip(tripId: Int): AudioTripWithPlaces

    @Transaction
    @Query("SELECT * FROM AudioTrip where id = :tripId")
    fun observeAudioTrip(tripId: Int): LiveData<AudioTripWithPlaces>

    @Transaction
    @Query("SELECT * FROM AudioPlace where tripId = :tripId")
    suspend fun getAudioPlaces(tripId: Int): List<AudioPlace>

    /**
     * Counts the places in the database, so a trip with no places gives 0 rather than an error.
     */
    @Transaction
    @Query("SELECT COUNT(*) FROM AudioPlace where tripId = :tripId")
    suspend fun getAudioPlacesSize(tripId: Int): Int

    @Transaction
    @Query("SELECT * FROM AudioPlace")
    suspend fun getAudioPlaces(): List<AudioPlace>

    @Query("SELECT * FROM AudioPlace where tripId = (:tripId)")
    fun observeAudioPlaces(tripId: Int): LiveData<List<AudioPlace>>

    /**
     * The trip's place named by its CurrentPlace row; emits null while the trip has none.
     */
    @Query("SELECT AudioPlace.* FROM AudioPlace INNER JOIN CurrentPlace ON CurrentPlace.tripId = AudioPlace.tripId AND CurrentPlace.itemId = AudioPlace.itemId where AudioPlace.tripId = :tripId")
    fun observeCurrentAudioPlace(tripId: Int): LiveData<AudioPlace?>

    /**
     * Returns the number of deleted rows, so 0 means no trip had that id.
     */
    @Query("DELETE FROM AudioTrip where id = :tripId")
    suspend fun removeAudioTrip(tripId: Int): Int

}
