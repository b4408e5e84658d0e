/*
 * Plays sounds through a single-stream SoundPool set up for game sonification. It keeps its own
 * left and right volume, starting from SoundSettings, and records the id of each stream it starts
 * so that volume changes reach them. Loading suspends through a SoundLoader, registered as the
 * pool's load listener, until the pool reports the sample ready. onCleared stops the streams,
 * releases the pool and the loader, and removes the manager from SoundSettings' listeners, so the
 * manager must not be used after that.
 */
package pl.norririo.library.soundManagerLibrary

import android.media.AudioAttributes
import android.media.SoundPool

class SoundPoolManager : SoundManager,
    VolumeController {

    private var leftVolume = SoundSettings.leftVolume
    private var rightVolume = SoundSettings.rightVolume

    /**
     * Ids are only ever appended, so stopped streams remain in the list and still receive volume
     * updates.
     */
    private val streams: MutableList<Int> = mutableListOf()

    val audioAttributes: AudioAttributes = AudioAttributes.Builder()
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .setUsage(AudioAttributes.USAGE_GAME)
        .build()

    val soundPool = SoundPool.Builder()
        .setMaxStreams(1)
        .setAudioAttributes(audioAttributes)
        .build()

    private val soundPoolLoader: SoundLoader by lazy { SoundLoader() }

    init {
        soundPool.setOnLoadCompleteListener(soundPoolLoader)
    }

    override fun setLeftVolume(leftVolume: Float) {
        this.leftVolume = leftVolume
        refreshVolumeOnStreams()
    }

    override fun setRightVolume(rightVolume: Float) {
        this.rightVolume = rightVolume
        refreshVolumeOnStreams()
    }

    override fun volumeOn() {
        leftVolume = SoundSettings.defaultVolume
        rightVolume = SoundSettings.defaultVolume
        refreshVolumeOnStreams()
    }


    override fun volumeOff() {
        rightVolume = 0f
        leftVolume = 0f
        refreshVolumeOnStreams()
    }

    private fun refreshVolumeOnStreams() {
        for (streamId in streams) {
            soundPool.setVolume(streamId, leftVolume, rightVolume)
        }
    }

    override suspend fun loadResource(resource: Int, priority: Int): Int {
        // load returns the sample id at once; the suspend then waits until the listener reports
        // that id as loaded.
        val soundId = soundPool.load(SoundManagerLibraryInitializator.appContext, resource, priority)
        return soundPoolLoader.loadResource(soundId)
    }

    override fun start(soundId: Int, loop: Int): Int {
        // play returns 0 when it fails, and stop() ignores a stream id of 0.
        val streamId = soundPool.play(soundId, leftVolume, rightVolume, 1, loop, 1f)
        streams.add(streamId)
        return streamId
    }

    override fun stop(streamId: Int) {
        if (streamId != 0)
            soundPool.stop(streamId)
    }

    override fun onCleared() {
        stopStreams(soundPool, streams)
            .also { soundPool.release() }
            .also { soundPoolLoader.release() }
            .also { SoundSettings.removeListener(this) }
    }

    override fun pauseAll() {
        soundPool.autoPause()
    }

    override fun resumeAll() {
        soundPool.autoResume()
    }

    fun stopStreams(soundPool: SoundPool, streams: List<Int>) = streams.forEach(soundPool::stop)
}
