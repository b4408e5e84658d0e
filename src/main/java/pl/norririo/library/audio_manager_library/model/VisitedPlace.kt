package pl.norririo.library.audio_manager_library.model

import androidx.room.Entity

/** A place of a trip that has been visited; each place is stored once per trip. */
@Entity(primaryKeys = ["tripId", "itemId"])
data class VisitedPlace(
    val tripId: Int,
    val itemId: Int
)
