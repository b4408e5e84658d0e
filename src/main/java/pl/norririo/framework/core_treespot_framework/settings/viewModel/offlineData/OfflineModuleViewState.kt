/*
 * Immutable screen state whose defaults describe an unsynchronized type with no data, not loading
 * and no error.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData

data class OfflineModuleViewState(
    val isSynchronized: Boolean = false,
    val sizeMB: Float = 0f,
    val cachedFiles: Int = 0,
    val totalFiles: Int = 0,
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val errorMessage: String? = null
)
