package pl.norririo.library.audio_manager_library.model

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

/**
 * A place of an audio trip: its sound comes from [uri] (a URL or a file) or from [resourceId], and
 * it starts when the user comes within [locationRadius] metres of it. Removing the trip removes its
 * places.
 */
@Entity(
    foreignKeys = [ForeignKey(
        entity = AudioTrip::class,
        parentColumns = ["id"],
        childColumns = ["tripId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("tripId")]
)
/**
 * An id of 0 means not stored yet, and the insert lets SQLite pick a new one. tripId must name a
 * stored AudioTrip or the foreign key rejects the insert.
 */
data class AudioPlace(
    val name: String,
    val latitude: Double?,
    val longitude: Double?,
    val locationRadius: Double,
    var uri: String? = null,
    var resourceId: Int = 0,
    val beaconId: String,
    val itemId: Int,
    val position: Int,
    var tripId: Int,
    @PrimaryKey(autoGenerate = true) val id: Long = 0
) {
    /** Null when the place has no coordinates. */
    val location: LatLngAlt?
        get() = if (latitude != null && longitude != null) BaseLatLngAlt(latitude, longitude) else null
}
