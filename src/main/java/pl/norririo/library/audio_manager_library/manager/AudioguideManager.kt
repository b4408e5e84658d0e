/*
 * Stores audio guide trips with their places, and tracks for each trip which place is current and
 * which have been visited, exposing all of this as LiveData. Three inner classes share the outer
 * repositories. Database writes trips and visit history, GeneralManager observes data and moves
 * the current place for a tripId given on each call, and ActiveTripManager fixes one tripId and
 * forwards to GeneralManager. The navigation methods read a trip's places, pick the target place,
 * save it as current and, when previousVisited is true, record earlier places as visited.
 */
package pl.norririo.library.audio_manager_library.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.audio_manager_library.database.audio_trip.AudioTripRepository
import pl.norririo.library.audio_manager_library.database.current_place.CurrentPlacesRepository
import pl.norririo.library.audio_manager_library.database.visited_places.VisitedPlacesRepository
import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.audio_manager_library.model.AudioTrip
import pl.norririo.library.audio_manager_library.model.AudioTripWithPlaces
import pl.norririo.library.audio_manager_library.model.AudioType
import pl.norririo.library.audio_manager_library.model.AudioguidePlace
import pl.norririo.library.audio_manager_library.model.CurrentPlace
import pl.norririo.library.audio_manager_library.model.VisitedPlace
import pl.norririo.library.audio_manager_library.service.AudioGuidePreferences
import pl.norririo.library.lifecycledObject.LifecycledObject

/**
 * The three repositories are the only state. Each inner-class instance reaches them through the
 * outer object, so creating new Database or GeneralManager instances on each call is cheap and
 * shares nothing else.
 */
class AudioguideManager(
    val audioTripRepository: AudioTripRepository,
    val visitedPlacesRepository: VisitedPlacesRepository,
    val currentPlacesRepository: CurrentPlacesRepository
) {
    /**
     * Write operations on trips and visit history. Each call goes straight to the repositories.
     */
    inner class Database {
        suspend fun removeAudioTrip(tripId: Int): Boolean {
            val result = audioTripRepository.removeAudioTrip(tripId)
            // True when the repository reports a nonzero result, false when it reports zero.
            return result != 0
        }

        /**
         * Visit history is cleared first, then the current place is moved back to the first place
         * by position. If the trip has no stored places, resetCurrentPlace returns early and the
         * old current place is kept.
         */
        suspend fun removeAudioTripHistory(tripId: Int) {
            visitedPlacesRepository.removeVisitedPlaces(tripId)
            resetCurrentPlace(tripId)
        }

        suspend fun addVisitedPlace(tripId: Int, itemId: Int): Int {
            return visitedPlacesRepository.addVisitedPlace(
                VisitedPlace(
                    tripId = tripId, itemId = itemId
                )
            )
        }

        /**
         * Unlike updateAudioTrip, this also resets the current place to the place with the lowest
         * position in the newly saved list.
         */
        suspend fun addAudioTrip(
            tripId: Int, name: String, audioGuidePlaceList: List<AudioguidePlace>
        ) {
            updateAudioTrip(tripId, name, audioGuidePlaceList)

            resetCurrentPlace(tripId)
        }

        /**
         * Replaces the trip by deleting it and inserting it again. The current place and visited
         * places are left as they were.
         */
        suspend fun updateAudioTrip(
            tripId: Int, name: String, audioGuidePlaceList: List<AudioguidePlace>
        ) {
            // The Boolean result is ignored, so an id with no stored trip simply leads to a fresh
            // insert.
            removeAudioTrip(tripId)

            val audioTripWithPlaces = AudioTripWithPlaces(
                audioTrip = AudioTrip(
                    id = tripId, name = name
                )
            )

            // Each place is stamped with tripId, so the stored places belong to this trip whatever
            // the input list held.
            audioTripWithPlaces.audioPlaces = prepareAudioList(tripId, audioGuidePlaceList = audioGuidePlaceList)

            audioTripRepository.addAudioTripWithPlaces(
                trip = audioTripWithPlaces
            )
        }

    }

    /**
     * Keeps no state of its own, and every method takes the tripId explicitly.
     */
    inner class GeneralManager {
        fun observeAudioTrips(): LiveData<List<AudioTripWithPlaces>> {
            return audioTripRepository.observeAudioTrips()
        }

        fun observeAudioTrip(id: Int): LiveData<AudioTripWithPlaces> {
            return audioTripRepository.observeAudioTrip(id)
        }

        fun observeVisitedPlaces(tripId: Int): LiveData<List<VisitedPlace>> {
            return visitedPlacesRepository.observeVisitedPlaces(tripId)
        }

        fun observeCurrentPlace(tripId: Int): LiveData<AudioPlace?> {
            return audioTripRepository.observeCurrentAudioPlace(tripId)
        }

        /**
         * The new current place is saved first, even when marking visited places is skipped. For
         * example, places at positions 1, 2 and 3 with itemIds 10, 20 and 30: setting 30 as
         * current with previousVisited true marks 10 and 20 as visited.
         */
        suspend fun setCurrentPlace(tripId: Int, itemId: Int, previousVisited: Boolean) {
            val currentPlace = CurrentPlace(
                tripId = tripId, itemId = itemId
            )
            currentPlacesRepository.setCurrentPlace(currentPlace)

            if (!previousVisited) return

            // If itemId is not in the trip, indexOfFirst gives -1, which is treated as 0, so no
            // place is marked as visited while the current place stays saved.
            val audioTrip = audioTripRepository.getAudioPlaces(tripId)

            // every place ordered before the new current one is marked as visited
            audioTrip.sortedBy { it.position }
                .indexOfFirst { audioPlace ->
                    audioPlace.itemId == itemId
                }.let { indexCurrentPlace ->
                    audioTrip
                        .sortedBy { it.position }
                        .subList(0, indexCurrentPlace.coerceAtLeast(0))
                }.let { previousPlaces ->
                    previousPlaces.forEach { previousPlace ->
                        Database().addVisitedPlace(
                            tripId = tripId, itemId = previousPlace.itemId
                        )
                    }
                }
        }

        /**
         * Does nothing when the trip has no saved current place, or when that place's itemId is no
         * longer among the trip's places.
         */
        suspend fun addCurrentPlaceToVisited(tripId: Int) {
            val audioTrip = audioTripRepository.getAudioPlaces(tripId)

            val currentPlace: CurrentPlace? = currentPlacesRepository.getCurrentPlace(tripId)

            if (currentPlace != null) audioTrip.firstOrNull { it.itemId == currentPlace.itemId }
                .let { item ->
                    if (item != null) {
                        Database().addVisitedPlace(
                            tripId = tripId, itemId = item.itemId
                        )
                    }
                }
        }

        /**
         * Advances from the given itemId, not from the saved current place. The next place is the
         * following entry in the order getAudioPlaces returns, which is not re-sorted by position
         * here.
         */
        suspend fun moveToTheNext(tripId: Int, itemId: Int, previousVisited: Boolean = true) {
            val audioTrip = audioTripRepository.getAudioPlaces(tripId)
            var indexCurrentPlace: Int = audioTrip.indexOfFirst { it.itemId == itemId }
            // An itemId that is not in the trip leaves everything unchanged.
            if (indexCurrentPlace == -1) return

            // At the last place nothing happens; unlike moveToTheNextTripPosition, the trip is not
            // marked as fully visited.
            if (indexCurrentPlace < audioTrip.size - 1) {
                val nextItemId = audioTrip[audioTrip.indexOfFirst { it.itemId == itemId }+1].itemId
                setCurrentPlace(tripId = tripId, itemId = nextItemId, previousVisited = previousVisited)
            }

        }

        /**
         * Advances from the saved current place, using the list order from getAudioPlaces.
         */
        suspend fun moveToTheNextTripPosition(tripId: Int, previousVisited: Boolean = true) {
            val audioTrip = audioTripRepository.getAudioPlaces(tripId)

            val currentPlace: CurrentPlace? = currentPlacesRepository.getCurrentPlace(tripId)
            // With no saved current place, index 0 is assumed, so the move lands on the second
            // place (index 1). With three places, for example, the current place becomes
            // audioTrip[1].
            var indexCurrentPlace: Int = 0

            if (currentPlace != null) indexCurrentPlace = audioTrip.indexOfFirst { place ->
                place.itemId == currentPlace.itemId
            }
            // A saved current place whose itemId is missing from the trip stops the move. An empty
            // trip with a saved current place also ends here.
            if (indexCurrentPlace == -1) return

            // For an empty trip with no current place, size - 1 is -1, so neither branch runs and
            // nothing changes.
            if (indexCurrentPlace < audioTrip.size - 1) {
                val nextPlace = audioTrip[indexCurrentPlace + 1]
                setCurrentPlace(
                    tripId = tripId, itemId = nextPlace.itemId, previousVisited = previousVisited
                )
            } else if (previousVisited && indexCurrentPlace == audioTrip.size - 1) {
                // the last place was reached, so the whole trip counts as visited
                audioTrip.forEach {
                    Database().addVisitedPlace(
                        tripId = tripId, itemId = it.itemId
                    )
                }
            }
        }

    }

    /**
     * Binds one tripId so callers need not repeat it. Each method creates a fresh GeneralManager
     * and delegates to it.
     */
    inner class ActiveTripManager(val tripId: Int) {
        fun observeAudioTrip(): LiveData<AudioTripWithPlaces> =
            GeneralManager().observeAudioTrip(tripId)

        fun observeVisitedPlaces(): LiveData<List<VisitedPlace>> =
            GeneralManager().observeVisitedPlaces(tripId)

        fun observeCurrentPlace(): LiveData<AudioPlace?> = GeneralManager().observeCurrentPlace(tripId)

        /**
         * Returns the holders kept in AudioGuidePreferences. They are not selected by tripId in
         * this code.
         */
        fun observeNewAudioPlace(): MutableLiveData<AudioPlace> = AudioGuidePreferences.newAudioPlace

        fun observeNewAudioPlaceEvent(): MutableLiveData<LifecycledObject<AudioPlace>> = AudioGuidePreferences.newAudioPlaceEvent

        suspend fun setCurrentPlace(itemId: Int, previousVisited: Boolean) {
            GeneralManager().setCurrentPlace(
                tripId = tripId, itemId = itemId, previousVisited = previousVisited
            )

        }

        suspend fun moveToTheNext(itemId: Int, previousVisited: Boolean = true) {
            GeneralManager().moveToTheNext(
                tripId = tripId, itemId = itemId, previousVisited = previousVisited
            )
        }

        suspend fun moveToTheNextTripPosition(previousVisited: Boolean = true) {
            GeneralManager().moveToTheNextTripPosition(
                tripId = tripId, previousVisited = previousVisited
            )
        }

        suspend fun addCurrentPlaceToVisited() {
            GeneralManager().addCurrentPlaceToVisited(tripId)
        }

    }

    /**
     * Trips with no places return before anything is removed. Otherwise every current-place record
     * for the trip is replaced by the place with the lowest position.
     */
    private suspend fun resetCurrentPlace(tripId: Int) {
        val audioTrip = audioTripRepository.getAudioPlaces(tripId)
            .sortedBy { it.position }
            .takeIf { it.isNotEmpty() }
            ?: return

        // Removing before setting leaves at most the one new record written here for this trip.
        currentPlacesRepository.removeCurrentPlaces(tripId)
        currentPlacesRepository.setCurrentPlace(
            CurrentPlace(
                tripId = tripId, itemId = audioTrip.first().itemId
            )
        )
    }

    /**
     * Converts input places into stored AudioPlace rows. Fields are copied one to one, tripId
     * overrides ownership, and the audio source is set from type.
     */
    private fun prepareAudioList(tripId: Int, audioGuidePlaceList: List<AudioguidePlace>): List<AudioPlace> =
        audioGuidePlaceList.map { audioGuidePlace ->
            val audioPlace = AudioPlace(
                name = audioGuidePlace.name,
                latitude = audioGuidePlace.latitude,
                longitude = audioGuidePlace.longitude,
                locationRadius = audioGuidePlace.locationRadius,
                beaconId = audioGuidePlace.beaconId,
                itemId = audioGuidePlace.itemId,
                position = audioGuidePlace.position,
                tripId = tripId
            )
            // The file must be a String for URL and FILE and an Int for RESOURCE. Otherwise the
            // cast throws ClassCastException and the whole update stops before anything is
            // inserted.
            when (audioGuidePlace.type) {
                AudioType.URL -> audioPlace.uri = audioGuidePlace.file as String
                AudioType.RESOURCE -> audioPlace.resourceId = audioGuidePlace.file as Int
                AudioType.FILE -> audioPlace.uri = audioGuidePlace.file as String
            }
            audioPlace
        }

}
