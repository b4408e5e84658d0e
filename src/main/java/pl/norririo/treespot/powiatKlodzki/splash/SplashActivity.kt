/*
 * Splash screen that queues start-up work and then opens AppActivity. Only on the first run does
 * it let every component queue its own start tasks, add the GPX-file loading task to the bundle
 * and record that the first run happened. On every run it starts BackgroundTaskService with the
 * bundle. When the base class reports it has finished, it waits and then replaces the whole task
 * stack with AppActivity, without a transition animation.
 */
package pl.norririo.treespot.powiatKlodzki.splash

import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.os.Bundle

import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core_treespot_framework.splash.AbstractSplashActivity
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.library.units_library.time.Second
import pl.norririo.treespot.application_core.ApplicationPreferences
import pl.norririo.treespot.powiatKlodzki.App
import pl.norririo.treespot.powiatKlodzki.R
import pl.norririo.treespot.powiatKlodzki.newIntro.AppActivity
import pl.norririo.treespot.powiatKlodzki.service.BackgroundTaskService

class SplashActivity : AbstractSplashActivity() {

    override val layoutId: Int
        get() = R.layout.activity_splash

    override suspend fun initStartTasks(bundle: Bundle) {
        if (ApplicationPreferences().wasFirstTimeRun.not()) {
            App.components.forEach { it.initStartTasks() }
            bundle.putServiceTask(TreespotTaskConstants.LOAD_GPX_FILES, 120)
            ApplicationPreferences().wasFirstTimeRun = true
        }
        // Later launches pass the same bundle, just without the first-run tasks added above.
        BackgroundTaskService.start(this, bundle)
    }

    override fun onFinished(extras: Bundle?) {
        // Second(2) becomes 2000 milliseconds before the next screen opens.
        delayFor(Second(2).toMillisecond())
        Intent(this, AppActivity::class.java)
            .apply {
                // NEW_TASK with CLEAR_TASK empties the current task, so pressing back on
                // AppActivity cannot return to the splash.
                flags = FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK
                startActivity(this)
            }
        // Zero for both animations turns off the switch animation.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
