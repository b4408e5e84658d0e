package pl.norririo.library.panorama_view

import android.graphics.drawable.Drawable

/**
 * Told whether the panorama image could be loaded; called on the loading thread.
 */
interface StatusListener {
    fun onSuccess(drawable: Drawable)
    /**
     * No cause is passed; the listener only learns that loading failed.
     */
    fun onError()
}
