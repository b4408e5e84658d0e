package pl.norririo.library.audio_manager_library.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** An audio guide trip; its id is the trip's id in the guide, not generated here. */
@Entity
data class AudioTrip(
    @PrimaryKey val id: Int,
    val name: String
)
