package github.com.coneey.rxaudiomanager.simpleMediaManager

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer

import androidx.appcompat.app.AppCompatActivity

import com.tbruyelle.rxpermissions2.RxPermissions

import github.com.coneey.rxaudiomanager.mediaListener.MediaInfo

import io.reactivex.Observable

/**
 * Serwis, za pomocą którego porozumiewa się użytkownik. Przekazuje wszystkie wywołania
 * do [InternalMediaPlayer]
 *
 * [MediaManager] - interfejs tego serwisu
 *
 * [InternalMediaPlayer] - komponent, który zawiera odtwarzacz, stamtąd pobierane są wszystkie dane
 *
 * Metoda [loadExternalFileMusic] wymaga contexta typu AppCompatActivity,
 * jeśli nie ma odpowiedniego typu to wyrzuca runtime exceptiona
 *
 * Ostatni parametr konstruktora ma wartość domyślną, żeby łatwo zastępować go
 * mockiem
 *
 * @see InternalMediaPlayer
 * @see MediaManager
 */
class SimpleMediaManager(
        private val context: Context,
        player: MediaPlayer,
        private val internalMediaPlayer: InternalMediaPlayer = InternalMediaPlayer(player, context)) : MediaManager {

    override fun loadResourceMusic(resourceId: Int, attributes: AudioAttributes?) {
        internalMediaPlayer.loadResourceMusic(resourceId, attributes)
    }

    /**
     * The subscription result is not kept, so this request cannot be disposed by the caller.
     */
    @SuppressLint("CheckResult")
    override fun loadExternalFileMusic(filePath: String, attributes: AudioAttributes?) {
        // Permission handling needs an AppCompatActivity to host the request, so any other Context
        // fails immediately with a RuntimeException instead of loading.
        if (context is AppCompatActivity) {
            // The request is asynchronous; this method returns before the file is loaded, and the
            // load happens later in the subscriber.
            RxPermissions(context)
                    .request("android.permission.READ_EXTERNAL_STORAGE")
                    .take(1)
                    .subscribe {
                        // When READ_EXTERNAL_STORAGE is denied, nothing is loaded and the caller
                        // is not told.
                        if (it) internalMediaPlayer.loadExternalFileMusic(filePath,attributes)
                    }
        } else throw RuntimeException("Context has to be AppCompatActivity!")
    }

    override fun loadInternalFileMusic(filePath: String, attributes: AudioAttributes?) {
        internalMediaPlayer.loadInternalFileMusic(filePath,attributes)
    }

    /**
     * Returns the stream of InternalMediaPlayer directly, so every subscriber sees the same data
     * source as the player.
     */
    override fun getMediaInfoObservable(): Observable<MediaInfo> = internalMediaPlayer.getMediaInfoObservable()

    override fun start() {
        internalMediaPlayer.start()
    }

    override fun pause() {
        internalMediaPlayer.pause()
    }

    override fun stop() {
        internalMediaPlayer.stop()
    }

    override fun finish() {
        internalMediaPlayer.finish()
    }

    override fun reset() {
        internalMediaPlayer.reset()
    }

    override fun resume() {
        internalMediaPlayer.resume()
    }

    override fun loadStreamMusic(url: String, attributes: AudioAttributes?) {
        internalMediaPlayer.loadStreamMusic(url,attributes)
    }

    /**
     * The position is passed on unchanged in milliseconds, with no range check here.
     */
    override fun seekTo(millisecond: Int) {
        internalMediaPlayer.seekTo(millisecond)
    }

}
