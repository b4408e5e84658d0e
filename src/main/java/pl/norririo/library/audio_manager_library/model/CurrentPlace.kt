package pl.norririo.library.audio_manager_library.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The place of a trip whose audio comes next. */
@Entity
data class CurrentPlace(
    val tripId: Int,
    val itemId: Int,
    @PrimaryKey(autoGenerate = true) val id: Long = 0
)
