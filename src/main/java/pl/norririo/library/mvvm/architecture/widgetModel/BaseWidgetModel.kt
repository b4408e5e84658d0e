package pl.norririo.library.mvvm.architecture.widgetModel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import pl.norririo.coroutinedispatchers.DispatcherProvider

/**
 * Coroutine scope bound to the lifecycle of the given owner;
 * its job is cancelled when that lifecycle is destroyed.
 */
abstract class BaseWidgetModel(
    private val lifecycleOwner: LifecycleOwner
) : LifecycleObserver, CoroutineScope, LifecycleOwner {

    private val job = Job()

    override val coroutineContext = job + DispatcherProvider.Main

    init {
        // Registers in the constructor, so the owner must be built before this model is created.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Cancelling the job stops every coroutine launched from this scope.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onLifecycleDestroyed() = job.cancel()

    /**
     * Shares the host's lifecycle instead of keeping its own, so observers here follow the host.
     */
    override fun getLifecycle(): Lifecycle = lifecycleOwner.lifecycle
}
