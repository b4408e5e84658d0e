package pl.norririo.treespot.application_settings.binder

/**
 * What an offline data card shows: the cached share and size, whether the data type is
 * synchronized, and the loading and error states.
 */
interface OfflineDataBinder {
    fun loadSize(currentCount: Int, totalCount: Int, sizeInMB: Float, onPanelClick: (Boolean) -> Unit)
    fun setSynchronized(synchronized: Boolean)
    fun setLoading(loading: Boolean)
    fun setError(error: Boolean)
}
