/*
 * Builds one Koin module that supplies a single Room database and three repository singletons.
 * Each repository wraps one DAO taken from that shared database, so the database is resolved
 * before any repository and is created once per Koin container. Callers obtain the module by
 * invoking the object.
 */
package pl.norririo.library.audio_manager_library

import androidx.room.Room
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.library.audio_manager_library.database.AudioguideDatabase
import pl.norririo.library.audio_manager_library.database.audio_trip.AudioTripRepository
import pl.norririo.library.audio_manager_library.database.audio_trip.RoomAudioTripRepository
import pl.norririo.library.audio_manager_library.database.current_place.CurrentPlacesRepository
import pl.norririo.library.audio_manager_library.database.current_place.RoomCurrentPlacesRepository
import pl.norririo.library.audio_manager_library.database.visited_places.RoomVisitedPlacesRepository
import pl.norririo.library.audio_manager_library.database.visited_places.VisitedPlacesRepository

object AudioGuideDatabaseModule {

    private val module: Module = module {
        single {
            Room.databaseBuilder(androidApplication(), AudioguideDatabase::class.java, "audioguide_database")
                .fallbackToDestructiveMigration()
                .build()
        }
        single<AudioTripRepository> {
            RoomAudioTripRepository(get<AudioguideDatabase>().getAudioTripDao())
        }
        single<CurrentPlacesRepository> {
            RoomCurrentPlacesRepository(get<AudioguideDatabase>().getCurrentPlacesDao())
        }
        single<VisitedPlacesRepository> {
            RoomVisitedPlacesRepository(get<AudioguideDatabase>().getVisitedPlacesDao())
        }
    }

    /**
     * Lets callers write AudioGuideDatabaseModule() and always get the same Module instance.
     */
    operator fun invoke() = module
}
