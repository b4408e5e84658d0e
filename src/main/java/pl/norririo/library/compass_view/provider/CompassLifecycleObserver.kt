/*
 * Ties compass sensor updates to a lifecycle owner: it registers the manager on resume and
 * unregisters it on pause, so no sensor events arrive while paused.
 */
package pl.norririo.library.compass_view.provider

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class CompassLifecycleObserver(private val compassManager: CompassManager) :
    LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onLifecycleResume() {
        compassManager.register()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onLifecyclePause() {
        compassManager.unregister()
    }

}
