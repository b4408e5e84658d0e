/*
 * Adds three navigation sound cues to a SoundManager and forwards every other SoundManager call to
 * the wrapped instance. Construction starts a background coroutine that loads the three raw
 * resources and stores their ids. Each play method plays its sound only once its id is set, so a
 * call made before loading completes, or after that sound's load failed, plays nothing.
 */
package pl.norririo.library.navigationLibrary.sound

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pl.norririo.library.navigationLibrary.R
import pl.norririo.library.soundManagerLibrary.SoundManager
import pl.norririo.library.soundManagerLibrary.SoundPoolLoadException

class NavigationSoundManager(val soundManager: SoundManager) : SoundManager by soundManager {

    private var navigationStartId: Int? = null
    private var navigationEndId: Int? = null
    private var outOfRoute: Int? = null

    init {
        loadSounds()
    }

    private fun loadSounds() {
        // Launched asynchronously, so the constructor returns before any sound is loaded.
        GlobalScope.launch {

            try {
                navigationStartId = soundManager.loadResource(R.raw.navigation_start)
                navigationEndId = soundManager.loadResource(R.raw.navigation_end)
                outOfRoute = soundManager.loadResource(R.raw.out_of_route)
            } catch (e: SoundPoolLoadException) {
                e.printStackTrace()
            }
        }
    }

    fun playNavigationStart() {
        navigationStartId?.let { soundManager.start(it, 0) }
    }

    fun playNavigationEnd() {
        navigationEndId?.let { soundManager.start(it, 0) }
    }

    fun playOutOfRoute() {
        outOfRoute?.let { soundManager.start(it, 0) }
    }

}
