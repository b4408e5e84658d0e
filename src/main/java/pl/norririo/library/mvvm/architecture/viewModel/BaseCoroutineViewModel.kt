/*
 * Base view model that is also a coroutine scope and a lifecycle owner. Its lifecycle reaches
 * STARTED on construction. Clearing cancels the shared job, which stops coroutines launched in
 * this scope, then marks the lifecycle destroyed.
 */
package pl.norririo.library.mvvm.architecture.viewModel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import pl.norririo.coroutinedispatchers.DispatcherProvider

abstract class BaseCoroutineViewModel : ViewModel(), CoroutineScope, LifecycleOwner {

    private val job = Job()
    private val lifeRegistry = LifecycleRegistry(this)

    init {
        lifeRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        lifeRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override val coroutineContext = job + DispatcherProvider.Main

    override fun getLifecycle(): LifecycleRegistry = lifeRegistry

    override fun onCleared() {
        job.cancel()
        lifeRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        super.onCleared()
    }

    /**
     * Lets code in the same module, such as the store, run the protected onCleared directly.
     */
    internal fun forceOnCleared() {
        onCleared()
    }
}
