/*
 * Carries out each background-task request by starting BackgroundTaskService with the application
 * context and the given bundle.
 */
package pl.norririo.treespot.powiatKlodzki.service

import android.os.Bundle
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

class AppServiceExecutor: BackgroundTaskExecutor {

    override fun execute(bundle: Bundle) {
        BackgroundTaskService.start(TreespotApplication.application, bundle)
    }
}
