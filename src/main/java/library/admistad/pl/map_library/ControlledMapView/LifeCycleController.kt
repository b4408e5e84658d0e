/*
 * Forwards lifecycle events from a LifecycleOwner to one registered ControlledMapView, so the map
 * view's lifecycle calls follow its host's. It observes from construction onward, and any event
 * that arrives before register reaches no view.
 */
package library.admistad.pl.map_library.ControlledMapView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

class LifeCycleController(lifecycleOwner: LifecycleOwner) : LifecycleObserver {

    private var mapView: ControlledMapView? = null

    init {
        // Adding an observer replays events up to the owner's current state, and these arrive
        // while mapView is still null.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * A later call replaces the earlier view. The view should be registered before ON_START so
     * that it receives onStart.
     */
    fun register(controlledMapView: ControlledMapView) {
        this.mapView = controlledMapView
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun doOnStart() {
        mapView?.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun doOnStop() {
        mapView?.onStop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun doOnResume() {
        mapView?.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun doOnPause() {
        mapView?.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun doOnDestroy() {
        mapView?.onDestroy()
        // Dropping the reference after destroy makes later events no-ops and releases the view.
        mapView = null
    }
}
