package pl.norririo.framework.core_treespot_framework.backgroundTask

import android.os.Bundle

/**
 * Starts the background tasks whose service tasks are put into [bundle].
 */
interface BackgroundTaskExecutor {
    fun execute(bundle: Bundle)
}
