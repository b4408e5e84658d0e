package pl.norririo.library.mvvm.architecture.viewModel

/**
 * View model started by its screen: start may be called each time the view is created, but
 * doStart runs once for the view model's life.
 */
abstract class CoroutineViewModel : BaseCoroutineViewModel() {

    private var started = false

    fun start() {
        // The flag is set before doStart, so a start() made from inside doStart returns at once.
        if (started) return
        started = true
        doStart()
    }

    protected abstract fun doStart()
}
