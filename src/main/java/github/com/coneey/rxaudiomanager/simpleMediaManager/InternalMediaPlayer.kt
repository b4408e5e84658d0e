/*
 * Wraps a MediaPlayer in a small state machine and publishes each state as a MediaInfo through a
 * BehaviorSubject, so a new subscriber gets the latest value at once. Every load resets the player
 * and prepares it asynchronously. After that, the player's prepared, completion and error
 * callbacks drive the next state. Each change goes through emit, which records the state and reads
 * the position only while the player is prepared.
 */
package github.com.coneey.rxaudiomanager.simpleMediaManager

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri

import github.com.coneey.rxaudiomanager.mediaListener.MediaInfo
import github.com.coneey.rxaudiomanager.mediaListener.MediaState

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import java.io.FileInputStream
import java.util.concurrent.TimeUnit

/**
 * Holds the [MediaPlayer] and tells its state through [getMediaInfoObservable]. A source is
 * prepared asynchronously; [start] called meanwhile plays it as soon as it is ready. While playing,
 * the position is sent once a second.
 */
class InternalMediaPlayer(private val player: MediaPlayer, private val context: Context) {

    /**
     * Starts at EMPTY, so a subscriber sees a value before anything is loaded.
     */
    private val mediaInfo = BehaviorSubject.createDefault(MediaInfo(MediaState.EMPTY, 0, 0))
    private var state = MediaState.EMPTY
    /**
     * True only between onPrepared and the next stop, error, load or finish; reading the position
     * and seeking depend on it.
     */
    private var prepared = false
    /**
     * Set when start comes before preparation has finished.
     */
    private var startWhenPrepared = false
    private var duration = 0
    private var ticker: Disposable? = null

    init {
        player.setOnPreparedListener {
            prepared = true
            duration = player.duration
            // Without a pending start, a prepared source rests as STOPPED at position 0.
            if (startWhenPrepared) start() else emit(MediaState.STOPPED)
        }
        player.setOnCompletionListener {
            stopTicker()
            emit(MediaState.COMPLETED)
        }
        player.setOnErrorListener { _, _, _ ->
            stopTicker()
            prepared = false
            emit(MediaState.EMPTY)
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            true
        }
    }

    fun loadResourceMusic(resourceId: Int, attributes: AudioAttributes?) = load(attributes) {
        player.setDataSource(context, Uri.parse("android.resource://${context.packageName}/$resourceId"))
    }

    fun loadExternalFileMusic(filePath: String, attributes: AudioAttributes?) = load(attributes) {
        player.setDataSource(filePath)
    }

    /** The app opens its own file: the media service could not read the app's private folder. */
    fun loadInternalFileMusic(filePath: String, attributes: AudioAttributes?) = load(attributes) {
        // Closing the stream right after setDataSource is allowed, because the player does not
        // need the caller's descriptor after the call.
        FileInputStream(filePath).use { player.setDataSource(it.fd) }
    }

    fun loadStreamMusic(url: String, attributes: AudioAttributes?) = load(attributes) {
        player.setDataSource(url)
    }

    /**
     * Exposed as Observable, so callers cannot push states.
     */
    fun getMediaInfoObservable(): Observable<MediaInfo> = mediaInfo

    /**
     * With nothing loaded (EMPTY and not prepared), start does nothing.
     */
    fun start() {
        when {
            // Covers PAUSED and COMPLETED as well, since both keep prepared true.
            prepared -> {
                player.start()
                emit(MediaState.RUNNING)
                startTicker()
            }
            // Still preparing: the start is remembered and carried out by the prepared listener.
            state == MediaState.PREPARING -> startWhenPrepared = true
            // stopped: the same source is prepared again and played from its start
            state == MediaState.STOPPED -> {
                startWhenPrepared = true
                emit(MediaState.PREPARING)
                // After stop, MediaPlayer must be prepared again before it can play.
                player.prepareAsync()
            }
        }
    }

    fun pause() {
        if (state == MediaState.RUNNING) {
            player.pause()
            stopTicker()
            emit(MediaState.PAUSED)
        }
    }

    fun resume() {
        // A paused player is still prepared, so start continues from the paused position.
        if (state == MediaState.PAUSED) start()
    }

    fun stop() {
        // A stop during preparation cancels the pending start; the source still finishes preparing
        // and settles as STOPPED.
        startWhenPrepared = false
        if (prepared) {
            player.stop()
            // Cleared so that the next start goes through the STOPPED branch and prepares again.
            prepared = false
            stopTicker()
            emit(MediaState.STOPPED)
        }
    }

    /** Goes back to the start of the loaded media. */
    fun reset() {
        if (prepared) {
            player.seekTo(0)
            // Emits the unchanged state again so subscribers get the new position at once.
            emit(state)
        }
    }

    /** Releases the player; the manager is not used after this. */
    fun finish() {
        stopTicker()
        prepared = false
        // After release, the player's methods must not be called again.
        player.release()
        emit(MediaState.EMPTY)
    }

    fun seekTo(millisecond: Int) {
        if (prepared) {
            player.seekTo(millisecond)
            emit(state)
        }
    }

    private fun load(attributes: AudioAttributes?, setSource: () -> Unit) {
        stopTicker()
        // reset returns the player to idle, where a new data source may be set.
        player.reset()
        prepared = false
        // A start pending for the previous source does not carry over.
        startWhenPrepared = false
        duration = 0
        // Attributes must be set before prepare; with null, none are set here.
        attributes?.let { player.setAudioAttributes(it) }
        setSource()
        emit(MediaState.PREPARING)
        player.prepareAsync()
    }

    private fun emit(newState: MediaState) {
        state = newState
        mediaInfo.onNext(MediaInfo(newState, duration, if (prepared) player.currentPosition else 0))
    }

    private fun startTicker() {
        // Stops any earlier ticker, so only one runs at a time.
        stopTicker()
        // Ticks every second on the main thread; a tick after the state has left RUNNING emits
        // nothing.
        ticker = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe { if (state == MediaState.RUNNING) emit(MediaState.RUNNING) }
    }

    private fun stopTicker() {
        ticker?.dispose()
        ticker = null
    }
}
