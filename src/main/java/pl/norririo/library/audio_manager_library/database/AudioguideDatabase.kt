/*
 * Declares the Room database that stores trips, their places, visited places and the current place
 * of each trip, and gives out the three DAOs that read and write those tables.
 */
package pl.norririo.library.audio_manager_library.database

import androidx.room.Database
import androidx.room.RoomDatabase
import pl.norririo.library.audio_manager_library.database.audio_trip.AudioTripDao
import pl.norririo.library.audio_manager_library.database.current_place.CurrentPlacesDao
import pl.norririo.library.audio_manager_library.database.visited_places.VisitedPlacesDao
import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.audio_manager_library.model.AudioTrip
import pl.norririo.library.audio_manager_library.model.CurrentPlace
import pl.norririo.library.audio_manager_library.model.VisitedPlace

/**
 * The audio guide's database; Room opens it through AudioguideDatabase_Impl.
 */
@Database(
    entities = [AudioPlace::class, AudioTrip::class, VisitedPlace::class, CurrentPlace::class],
    version = 7
)
/**
 * Room compares the schema on disk with these entities when it opens the database, so any change
 * to an entity's columns needs a higher version number.
 */
abstract class AudioguideDatabase : RoomDatabase() {
    abstract fun getAudioTripDao(): AudioTripDao
    abstract fun getVisitedPlacesDao(): VisitedPlacesDao
    abstract fun getCurrentPlacesDao(): CurrentPlacesDao
}
