/*
 * Implements AudioTripRepository by forwarding each call to the AudioTripDao given to its internal
 * constructor, so all query logic lives in that DAO. Suspend methods return one-off results, while
 * the observe methods hand back LiveData that the DAO keeps updating. Adding a trip together with
 * its places is the only method with logic of its own: it switches to Dispatchers.Default and
 * turns the DAO result into a Boolean.
 */
package pl.norririo.library.audio_manager_library.database.audio_trip

import androidx.lifecycle.LiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.audio_manager_library.model.AudioTrip
import pl.norririo.library.audio_manager_library.model.AudioTripWithPlaces

class RoomAudioTripRepository internal constructor(
    private val audioTripDao: AudioTripDao
) : AudioTripRepository {

    /**
     * Returns true when the DAO's result for the inserted trip is non-empty and false when it is
     * empty; coroutineScope waits for the withContext block, so the Boolean is ready when the call
     * resumes.
     */
    override suspend fun addAudioTripWithPlaces(trip: AudioTripWithPlaces) = coroutineScope {
        withContext(Dispatchers.Default) {
            audioTripDao.addAudioTripWithPlaces(trip).isNotEmpty()
        }
    }

    override suspend fun getAudioTrips(): List<AudioTripWithPlaces> {
        return audioTripDao.getAudioTrips()
    }

    override suspend fun getAudioPlacesSize(tripId: Int): Int {
        return audioTripDao.getAudioPlacesSize(tripId)
    }

    override fun observeCurrentAudioPlace(tripId: Int): LiveData<AudioPlace?> {
        return audioTripDao.observeCurrentAudioPlace(tripId)
    }

    override suspend fun removeAudioTrip(tripId: Int): Int {
        return audioTripDao.removeAudioTrip(tripId)
    }

    override suspend fun addAudioPlace(place: AudioPlace): Long {
        return audioTripDao.addAudioPlace(place)
    }

    override fun observeAudioTrips(): LiveData<List<AudioTripWithPlaces>> {
        return audioTripDao.observeAudioTrips()
    }

    override fun observeAudioTrip(tripId: Int): LiveData<AudioTripWithPlaces> {
        return audioTripDao.observeAudioTrip(tripId)
    }

    override suspend fun getAudioPlaces(tripId: Int): List<AudioPlace> {
        return audioTripDao.getAudioPlaces(tripId)
    }

    /**
     * This overload takes no trip id and reads places through the DAO's no-argument query instead
     * of filtering by trip.
     */
    override suspend fun getAudioPlaces(): List<AudioPlace> {
        return audioTripDao.getAudioPlaces()
    }

    override fun observeAudioPlaces(tripId: Int): LiveData<List<AudioPlace>> {
        return audioTripDao.observeAudioPlaces(tripId)
    }

    override suspend fun addAudioTrip(trip: AudioTrip): Long {
        return audioTripDao.addAudioTrip(trip)
    }

    override suspend fun getAudioTrip(tripId: Int): AudioTripWithPlaces {
        return audioTripDao.getAudioTrip(tripId)
    }
}
