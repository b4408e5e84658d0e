package pl.norririo.library.mvvm.architecture.viewModel

/**
 * A CoroutineViewModel started with an argument from its screen, once; without an argument (null)
 * it starts through doStart().
 */
abstract class ArgumentCoroutineViewModel<Argument : Any> : CoroutineViewModel() {

    private var started = false

    fun start(argument: Argument?) {
        // Only the first call counts, even if a later call brings a different argument.
        if (started) return
        started = true
        if (argument == null) doStart() else doStart(argument)
    }

    protected abstract fun doStart(argument: Argument)
}
