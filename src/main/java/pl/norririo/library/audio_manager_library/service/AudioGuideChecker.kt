/*
 * Decides whether a place was already visited and whether it may be chosen next under the
 * configured mode. Places are matched by itemId. In WITH_ORDER mode, checkOrder compares list
 * indexes within the trip's places.
 */
package pl.norririo.library.audio_manager_library.service

import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.audio_manager_library.model.AudioTripWithPlaces
import pl.norririo.library.audio_manager_library.model.VisitedPlace

/**
 * Checks if places were visited and in what order
 */
class AudioGuideChecker(private val audioGuideMode: AudioguideMode) {

    /**
     * Checks if audioPlace was added to visited places list
     */
    fun isVisited(
        visitedPlaces: List<VisitedPlace>,
        audioPlace: AudioPlace,
    ): Boolean {
        return visitedPlaces.any { it.itemId == audioPlace.itemId }
    }

    /**
     * Checks using AudioguideMode if place was choosed in correct order
     */
    fun checkOrder(
        audioTrip: AudioTripWithPlaces,
        currentPlaceId: Int?,
        newAudioPlace: AudioPlace,
    ): Boolean {
        return when (audioGuideMode) {
            AudioguideMode.WITHOUT_ORDER -> true
            AudioguideMode.WITH_ORDER -> {
                // With no current place, every place is rejected in WITH_ORDER mode.
                if (currentPlaceId != null) {
                    val position =
                        audioTrip.audioPlaces?.indexOfFirst { it.itemId == newAudioPlace.itemId }
                    val currentPosition =
                        audioTrip.audioPlaces?.indexOfFirst { it.itemId == currentPlaceId }
                    // A current id missing from the trip (index -1) admits only the first listed
                    // place; otherwise the new place must sit at the current place's index.
                    if (currentPosition != null && currentPosition == -1) {
                        position == 0
                    } else position == currentPosition
                } else false
            }
        }
    }

}
