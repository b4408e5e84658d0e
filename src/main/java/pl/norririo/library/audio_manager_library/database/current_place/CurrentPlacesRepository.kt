/*
 * Contract for storing, reading, clearing and observing the current place of each trip,
 * implemented over Room by RoomCurrentPlacesRepository.
 */
package pl.norririo.library.audio_manager_library.database.current_place

import androidx.lifecycle.LiveData
import pl.norririo.library.audio_manager_library.model.CurrentPlace

interface CurrentPlacesRepository {

    suspend fun setCurrentPlace(place: CurrentPlace): Int

    suspend fun removeCurrentPlaces(tripId: Int): Int

    suspend fun getCurrentPlace(tripId: Int): CurrentPlace?

    fun observeCurrentPlace(tripId: Int): LiveData<CurrentPlace?>
}
