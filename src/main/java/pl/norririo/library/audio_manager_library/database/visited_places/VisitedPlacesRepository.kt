package pl.norririo.library.audio_manager_library.database.visited_places

import androidx.lifecycle.LiveData
import pl.norririo.library.audio_manager_library.model.VisitedPlace

interface VisitedPlacesRepository {

    /**
     * Returns the new row id narrowed to Int, or -1 when the place was visited before.
     */
    suspend fun addVisitedPlace(place: VisitedPlace): Int

    /**
     * Returns how many visits were removed; 0 when the trip had none.
     */
    suspend fun removeVisitedPlaces(tripId: Int): Int

    suspend fun getVisitedPlaces(tripId: Int): List<VisitedPlace>

    fun observeVisitedPlaces(tripId: Int): LiveData<List<VisitedPlace>>
}
