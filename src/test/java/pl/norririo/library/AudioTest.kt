package pl.norririo.library

import android.net.Uri
import android.os.Looper
import androidx.room.Room
import github.com.coneey.rxaudiomanager.MediaManagerFactory
import github.com.coneey.rxaudiomanager.mediaListener.MediaState
import github.com.coneey.rxaudiomanager.mediaListener.MediaState.COMPLETED
import github.com.coneey.rxaudiomanager.mediaListener.MediaState.EMPTY
import github.com.coneey.rxaudiomanager.mediaListener.MediaState.PREPARING
import github.com.coneey.rxaudiomanager.mediaListener.MediaState.RUNNING
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import pl.norririo.library.audio_manager_library.R
import pl.norririo.library.audio_manager_library.database.AudioguideDatabase
import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.audio_manager_library.model.AudioTrip
import pl.norririo.library.audio_manager_library.model.AudioTripWithPlaces
import pl.norririo.library.audio_manager_library.player.AudioPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AudioTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun openDatabase() = Room.databaseBuilder(context, AudioguideDatabase::class.java, "audioguide_database")
        .allowMainThreadQueries().build()

    @Test
    fun audioGuideDatabaseKeepsATripWithItsPlaces() {
        val place = { itemId: Int, position: Int -> AudioPlace("Miejsce $itemId", 50.4, 16.6, 30.0, beaconId = "", itemId = itemId, position = position, tripId = 0) }
        var database = openDatabase()
        database.getAudioTripDao().addAudioTripWithPlaces(AudioTripWithPlaces(AudioTrip(7, "Trasa"), listOf(place(11, 1), place(12, 2))))
        database.close()

        // A second open checks the stored identity hash against the generated code's.
        database = openDatabase()
        val dao = database.getAudioTripDao()
        val trip = runBlocking { dao.getAudioTrips() }.single()
        assertEquals("Trasa", trip.audioTrip.name)
        assertEquals(listOf(11 to 7, 12 to 7), trip.audioPlaces!!.map { it.itemId to it.tripId })
        assertEquals(50.4, trip.audioPlaces!![0].location!!.latitude, 0.0)
        assertEquals(2, runBlocking { dao.getAudioPlacesSize(7) })

        // Removing the trip removes its places through the foreign key.
        assertEquals(1, runBlocking { dao.removeAudioTrip(7) })
        assertEquals(0, runBlocking { dao.getAudioPlaces() }.size)
        assertNull(dao.getAudioTrip(7))
        database.close()
    }

    @Test
    fun audioPlayerPlaysABundledSoundToItsEndAndReplaysIt() {
        val arrive = pl.norririo.treespot.powiatKlodzki.R.raw.arrive
        // The shadow player plays only the bundled sound's resource address, 120 ms long.
        val sound = DataSource.toDataSource(context, Uri.parse("android.resource://${context.packageName}/$arrive"))
        ShadowMediaPlayer.addMediaInfo(sound, ShadowMediaPlayer.MediaInfo(120, 0))
        val mediaManager = MediaManagerFactory.getMediaManager(context)
        val states = mutableListOf<MediaState>()
        mediaManager.getMediaInfoObservable().subscribe { states.add(it.state) }
        val player = AudioPlayer(context, Robolectric.buildAttributeSet().addAttribute(R.attr.player_style, "normal").build())
        player.prepare(mediaManager)
        player.loadOnStart { it.loadResourceMusic(arrive) }
        val idle = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

        idle()
        player.playerButton!!.performClick()
        idle()
        assertEquals(listOf(EMPTY, PREPARING, RUNNING, COMPLETED), states)
        assertEquals("00:00", player.playerTotalTime!!.text.toString())

        // After the end the button goes back to the start and plays again.
        player.playerButton!!.performClick()
        idle()
        assertEquals(listOf(COMPLETED, RUNNING, COMPLETED), states.drop(4))
    }
}
