package pl.norririo.library.mvvm.architecture.viewModelStore

import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

/**
 * Holds one view model instance per view name, creating it on first request
 * and clearing it when the store for that name is cleared.
 */
abstract class BaseViewModelStore<T : BaseCoroutineViewModel> {

    private val modelMap = HashMap<String, T>()

    open fun get(viewName: String): T {
        // Instances are created lazily; onInstanceCreated runs before the instance is put in the
        // map.
        return modelMap[viewName] ?: let {
            val newInstance = createNewInstance()
            onInstanceCreated(newInstance, viewName)
            modelMap[viewName] = newInstance
            return@let newInstance
        }
    }

    /**
     * Unknown names are ignored. The instance is cleared first and then dropped, so a later get
     * creates a fresh one.
     */
    open fun clearStore(viewName: String) {
        modelMap[viewName]?.let {
            it.forceOnCleared()
            modelMap.remove(viewName)
            onInstanceRemoved(viewName)
        }
    }

    abstract fun createNewInstance(): T

    protected open fun onInstanceCreated(newInstance: T, viewName: String) = Unit
    protected open fun onInstanceRemoved(viewName: String) = Unit
}
