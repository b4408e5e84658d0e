/*
 * Forwards each repository call unchanged to the visited places DAO; the only change is that the
 * inserted row id is narrowed from Long to Int.
 */
package pl.norririo.library.audio_manager_library.database.visited_places

import androidx.lifecycle.LiveData
import pl.norririo.library.audio_manager_library.model.VisitedPlace

class RoomVisitedPlacesRepository internal constructor(
    private val visitedPlacesDao: VisitedPlacesDao
) : VisitedPlacesRepository {

    override suspend fun addVisitedPlace(place: VisitedPlace): Int {
        // The -1 that the DAO returns for an ignored duplicate stays -1 after the conversion.
        return visitedPlacesDao.addVisitedPlace(place).toInt()
    }

    override suspend fun removeVisitedPlaces(tripId: Int): Int {
        return visitedPlacesDao.removeVisitedPlaces(tripId)
    }

    override suspend fun getVisitedPlaces(tripId: Int): List<VisitedPlace> {
        return visitedPlacesDao.getVisitedPlaces(tripId)
    }

    override fun observeVisitedPlaces(tripId: Int): LiveData<List<VisitedPlace>> {
        return visitedPlacesDao.observeVisitedPlaces(tripId)
    }
}
