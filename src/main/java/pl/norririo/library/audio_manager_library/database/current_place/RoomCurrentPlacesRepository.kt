/*
 * Implements CurrentPlacesRepository by passing reads, deletes and observation straight to
 * CurrentPlacesDao. Setting a place is the one composed operation: it deletes the trip's existing
 * rows and then inserts the new one, as two separate DAO calls.
 */
package pl.norririo.library.audio_manager_library.database.current_place

import androidx.lifecycle.LiveData
import pl.norririo.library.audio_manager_library.model.CurrentPlace

class RoomCurrentPlacesRepository internal constructor(
    private val currentPlacesDao: CurrentPlacesDao
) : CurrentPlacesRepository {

    /**
     * Declared non-null here, although the interface allows a null result.
     */
    override suspend fun getCurrentPlace(tripId: Int): CurrentPlace {
        return currentPlacesDao.getCurrentPlace(tripId)
    }

    override suspend fun removeCurrentPlaces(tripId: Int): Int {
        return currentPlacesDao.removeCurrentPlaces(tripId)
    }

    override fun observeCurrentPlace(tripId: Int): LiveData<CurrentPlace?> {
        return currentPlacesDao.observeCurrentPlace(tripId)
    }

    override suspend fun setCurrentPlace(place: CurrentPlace): Int {
        // A trip keeps a single current place, so older entries are cleared first
        val tripId = place.tripId
        removeCurrentPlaces(tripId)

        // toInt keeps only the low 32 bits of Room's Long row id.
        return currentPlacesDao.setCurrentPlace(place).toInt()
    }

}
