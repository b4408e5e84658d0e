package github.com.coneey.rxaudiomanager

import android.content.Context
import android.media.MediaPlayer

import github.com.coneey.rxaudiomanager.simpleMediaManager.SimpleMediaManager

/**
 * Each call makes a separate player. A null context throws IllegalArgumentException.
 */
object MediaManagerFactory {

    /**
     * A new manager with its own [MediaPlayer]; the context must be there (a fragment's context is
     * asked for once the fragment is attached).
     */
    fun getMediaManager(context: Context?): SimpleMediaManager =
            SimpleMediaManager(requireNotNull(context), MediaPlayer())
}
