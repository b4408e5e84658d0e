/*
 * Tests the audio guide library against Koin and Robolectric. The first test stores a trip of
 * three places through AudioguideManager's inner Database and GeneralManager classes, then reads
 * it back through the manager's repositories. It checks which place AudioGuideLocationChecker
 * reports in ordered mode and removes the trip. The second test plays a bundled sound through
 * AudioPlayer on a shadow media player and records the media states it passes through. Koin is
 * started and stopped inside the first test only.
 */
package pl.norririo.library

import android.net.Uri
import android.os.Looper
import github.com.coneey.rxaudiomanager.MediaManagerFactory
import github.com.coneey.rxaudiomanager.mediaListener.MediaState
import github.com.coneey.rxaudiomanager.mediaListener.MediaState.COMPLETED
import github.com.coneey.rxaudiomanager.mediaListener.MediaState.EMPTY
import github.com.coneey.rxaudiomanager.mediaListener.MediaState.PREPARING
import github.com.coneey.rxaudiomanager.mediaListener.MediaState.RUNNING
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import pl.norririo.library.audio_manager_library.AudioGuideDatabaseModule
import pl.norririo.library.audio_manager_library.R
import pl.norririo.library.audio_manager_library.manager.AudioguideManager
import pl.norririo.library.audio_manager_library.model.AudioType
import pl.norririo.library.audio_manager_library.model.AudioguidePlace
import pl.norririo.library.audio_manager_library.player.AudioPlayer
import pl.norririo.library.audio_manager_library.service.AudioGuideLocationChecker
import pl.norririo.library.audio_manager_library.service.AudioguideMode
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AudioTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun audioGuideKeepsATripAndFindsTheNextPlaceNearby(): Unit = runBlocking(Dispatchers.IO) {
        // Koin starts with the Android context and the audio guide database module; the finally
        // block stops it even when an assertion fails.
        val koin = startKoin { androidContext(context); modules(AudioGuideDatabaseModule()) }.koin
        try {
            // The three dependencies are taken from Koin by the constructor's parameter types.
            val manager = AudioguideManager(koin.get(), koin.get(), koin.get())
            // Places 11, 12 and 13 lie at longitudes 16.611, 16.612 and 16.613 on the same
            // latitude, in list order.
            val places = listOf(11, 12, 13).map {
                AudioguidePlace("Miejsce $it", 50.4, 16.6 + it / 1000.0, 30.0, "", it, it, AudioType.RESOURCE, R.raw.arrive)
            }
            manager.Database().addAudioTrip(7, "Trasa", places)
            // Once the trip is added, its first place is current.
            assertEquals(11, manager.currentPlacesRepository.getCurrentPlace(7)?.itemId)
            // Choosing the third place marks the two before it as visited.
            manager.GeneralManager().setCurrentPlace(7, 13, previousVisited = true)
            assertEquals(listOf(11, 12), manager.visitedPlacesRepository.getVisitedPlaces(7).map { it.itemId })
            val trip = manager.audioTripRepository.getAudioTrip(7)
            assertEquals("Trasa", trip.audioTrip.name)
            assertEquals(listOf(11, 12, 13), trip.audioPlaces!!.map { it.itemId })
            // The places keep their resource id, here the bundled arrive sound.
            assertEquals(R.raw.arrive, trip.audioPlaces!![0].resourceId)

            // In order only the current place counts, within its radius (places lie about 71 m apart).
            val checker = AudioGuideLocationChecker(AudioguideMode.WITH_ORDER, koin.get(), koin.get(), koin.get())
            // At place 13's own position the checker reports place 13, the current place.
            assertEquals(13, checker.checkLocation(7, BaseLatLngAlt(50.4, 16.613))?.itemId)
            // 16.612 is place 12's own position, yet nothing is reported, because in ordered mode
            // place 12 is no longer current.
            assertNull(checker.checkLocation(7, BaseLatLngAlt(50.4, 16.612)))

            // Removing the trip removes its places through the foreign key.
            assertTrue(manager.Database().removeAudioTrip(7))
            // No places are left in the whole table.
            assertTrue(manager.audioTripRepository.getAudioPlaces().isEmpty())
        } finally {
            stopKoin()
        }
    }

    @Test
    fun audioPlayerPlaysABundledSoundToItsEndAndReplaysIt() {
        val arrive = R.raw.arrive
        // The shadow player plays only the bundled sound's resource address, 120 ms long.
        val sound = DataSource.toDataSource(context, Uri.parse("android.resource://${context.packageName}/$arrive"))
        // The media is 120 ms long, with a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(sound, ShadowMediaPlayer.MediaInfo(120, 0))
        val mediaManager = MediaManagerFactory.getMediaManager(context)
        val states = mutableListOf<MediaState>()
        // Records every state the media manager publishes, starting with EMPTY before any load.
        mediaManager.getMediaInfoObservable().subscribe { states.add(it.state) }
        // The player is built with the "normal" player style attribute.
        val player = AudioPlayer(context, Robolectric.buildAttributeSet().addAttribute(R.attr.player_style, "normal").build())
        // The player is given the media manager before a sound is loaded on start.
        player.prepare(mediaManager)
        player.loadOnStart { it.loadResourceMusic(arrive) }
        // Advances the main looper by one second, well past the sound's 120 ms.
        val idle = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

        idle()
        player.playerButton!!.performClick()
        idle()
        // One click takes the sound through preparing and running to completed.
        assertEquals(listOf(EMPTY, PREPARING, RUNNING, COMPLETED), states)
        // 120 ms is shown as 00:00, less than one whole second.
        assertEquals("00:00", player.playerTotalTime!!.text.toString())

        // After the end the button goes back to the start and plays again.
        player.playerButton!!.performClick()
        idle()
        // After the first four states come a repeated COMPLETED and then a full replay.
        assertEquals(listOf(COMPLETED, RUNNING, COMPLETED), states.drop(4))
    }
}
