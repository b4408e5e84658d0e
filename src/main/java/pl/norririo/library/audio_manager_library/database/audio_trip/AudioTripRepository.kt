/*
 * Storage contract for trips and places, bound in the Koin module to RoomAudioTripRepository. It
 * mirrors the DAO, with two differences. addAudioTripWithPlaces reports a Boolean rather than the
 * place row ids. getAudioTrip is suspend here, while the DAO's version blocks.
 */
package pl.norririo.library.audio_manager_library.database.audio_trip

import androidx.lifecycle.LiveData
import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.audio_manager_library.model.AudioTrip
import pl.norririo.library.audio_manager_library.model.AudioTripWithPlaces

interface AudioTripRepository {
    suspend fun addAudioTrip(trip: AudioTrip): Long
    suspend fun addAudioPlace(place: AudioPlace): Long
    suspend fun addAudioTripWithPlaces(trip: AudioTripWithPlaces): Boolean
    suspend fun getAudioTrips(): List<AudioTripWithPlaces>
    fun observeAudioTrips(): LiveData<List<AudioTripWithPlaces>>
    fun observeAudioTrip(tripId: Int): LiveData<AudioTripWithPlaces>
    fun observeAudioPlaces(tripId: Int): LiveData<List<AudioPlace>>
    /**
     * Emits null while the trip has no current place.
     */
    fun observeCurrentAudioPlace(tripId: Int): LiveData<AudioPlace?>
    suspend fun getAudioTrip(tripId: Int): AudioTripWithPlaces
    suspend fun getAudioPlacesSize(tripId: Int): Int
    suspend fun getAudioPlaces(tripId: Int): List<AudioPlace>
    suspend fun getAudioPlaces(): List<AudioPlace>
    suspend fun removeAudioTrip(tripId: Int): Int
}
