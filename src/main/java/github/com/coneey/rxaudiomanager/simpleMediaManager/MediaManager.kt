package github.com.coneey.rxaudiomanager.simpleMediaManager

import android.media.AudioAttributes

import github.com.coneey.rxaudiomanager.mediaListener.MediaInfo

import io.reactivex.Observable

/**
 * Interface of [SimpleMediaManager]: one source is loaded at a time, and [start] plays it once it is ready.
 */
interface MediaManager {
    /**
     * With null attributes, none are set on the player.
     */
    fun loadResourceMusic(resourceId: Int, attributes: AudioAttributes? = null)
    fun loadExternalFileMusic(filePath: String, attributes: AudioAttributes? = null)
    fun loadInternalFileMusic(filePath: String, attributes: AudioAttributes? = null)
    fun loadStreamMusic(url: String, attributes: AudioAttributes? = null)
    fun getMediaInfoObservable(): Observable<MediaInfo>
    fun start()
    fun pause()
    fun stop()
    /**
     * finish releases the player, and no other call may follow it.
     */
    fun finish()
    /**
     * reset goes back to the start without stopping or changing the state.
     */
    fun reset()
    fun resume()
    fun seekTo(millisecond: Int)
}
