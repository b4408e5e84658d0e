/*
 * Store that prints a line whenever an instance is created or removed for a view name, using a
 * logger named after the concrete subclass.
 */
package pl.norririo.library.mvvm.architecture.viewModelStore

import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

abstract class LoggingBaseViewModelStore<T : BaseCoroutineViewModel> : BaseViewModelStore<T>() {

    /**
     * Built on first use; this::class gives the runtime subclass rather than this abstract class.
     */
    private val logger: ViewModelStoreLogger by lazy { ViewModelStoreLogger(this::class.java.simpleName) }

    override fun onInstanceCreated(newInstance: T, viewName: String) {
        super.onInstanceCreated(newInstance, viewName)
        logger.logCreated(viewName)
    }

    override fun onInstanceRemoved(viewName: String) {
        super.onInstanceRemoved(viewName)
        logger.logRemoved(viewName)
    }
}
