/*
 * Pairs a trip with its places, matched where a place's tripId equals the trip's id.
 */
package pl.norririo.library.audio_manager_library.model

import androidx.room.Embedded
import androidx.room.Relation

data class AudioTripWithPlaces(
    @Embedded val audioTrip: AudioTrip,
    @Relation(parentColumn = "id", entityColumn = "tripId")
    var audioPlaces: List<AudioPlace>? = null
)
