package pl.norririo.library.audio_manager_library.service

import pl.norririo.library.audio_manager_library.database.audio_trip.AudioTripRepository
import pl.norririo.library.audio_manager_library.database.current_place.CurrentPlacesRepository
import pl.norririo.library.audio_manager_library.database.visited_places.VisitedPlacesRepository
import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

/**
 * Class which checks if device location matches newAudioPlace
 * @param audioGuideMode sets if audioguide mode is withOrder or withoutOrder
 */
class AudioGuideLocationChecker(
    audioGuideMode: AudioguideMode,
    private val audioTripRepository: AudioTripRepository,
    private val visitedPlacesRepository: VisitedPlacesRepository,
    private val currentPlacesRepository: CurrentPlacesRepository,
) {
    private val audioGuideChecker = AudioGuideChecker(audioGuideMode)

    /**
     * Checks audio trip's audio places list and compares with actual location and settings.
     * @param tripId audio trip ID
     * @param location current location
     */
    suspend fun checkLocation(
        tripId: Int,
        location: LatLngAlt,
    ): AudioPlace? {
        val audioTrip = audioTripRepository.getAudioTrip(tripId)
        // Looked up once per call, so every place in the loop is judged against the same current
        // place.
        val currentPlaceId = currentPlacesRepository.getCurrentPlace(tripId)?.itemId
        val visitedList = visitedPlacesRepository.getVisitedPlaces(tripId)
        // Places are checked in list order and the first match is returned, so with overlapping
        // radii the earlier place wins.
        audioTrip?.audioPlaces?.forEach {
            val nearby = isNearBy(location, it)
            val inOrder =
                audioGuideChecker.checkOrder(
                    audioTrip,
                    currentPlaceId,
                    it,
                )
            val notVisited = !audioGuideChecker.isVisited(visitedList, it)
            if (nearby && inOrder && notVisited) {
                return it
            }
        }
        // Also reached when the trip is missing or has no places list.
        return null
    }

    /**
     * Checks if location is near audio place's location
     * @return true if locations distance is not greater than audio place's locationRadius
     */
    private fun isNearBy(
        location: LatLngAlt,
        audioPlace: AudioPlace,
    ): Boolean {
        // A place without a location is never nearby.
        audioPlace.location?.let {
            val distance = location.distanceToPoint(it)
            // The radius is inclusive: a distance equal to locationRadius counts as nearby.
            return distance <= audioPlace.locationRadius
        }
        return false
    }

}
