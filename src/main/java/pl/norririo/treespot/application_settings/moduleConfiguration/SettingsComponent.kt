/*
 * Registers the settings module as an application component. It contributes no Koin modules, no
 * service task provider and no start tasks. Its only contribution is a single offline map download
 * task. That task's bounds come from the caller's extras when present, otherwise from
 * SettingsSettings, while its zoom limits always come from SettingsSettings.
 */
package pl.norririo.treespot.application_settings.moduleConfiguration

import android.app.Application
import android.os.Bundle
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLngBounds
import java.io.Serializable
import org.koin.core.module.Module
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.guide.backgroundTasks.DownloadMapTask

object SettingsComponent : ApplicationComponent {

    override val modules: List<Module> = listOf()

    override fun getBackgroundTasks(extras: Bundle): List<BackgroundTask> {
        // A missing key, or a value of another type, makes the safe cast yield null, so the fixed
        // default bounds are used.
        val offlineMapBounds: LatLngBounds = extras.get("offlineMapsBounds") as? LatLngBounds
            ?: SettingsSettings.offlineMapsBounds

        val downloadMapExtras = Bundle().apply {
            putParcelable("offlineMapsBounds", offlineMapBounds as Parcelable)
            putSerializable("minOfflineMapsZoom", SettingsSettings.minOfflineMapsZoom as Serializable)
            putSerializable("maxOfflineMapsZoom", SettingsSettings.maxOfflineMapsZoom as Serializable)
        }
        return listOf(DownloadMapTask(downloadMapExtras))
    }

    override fun getServiceTaskProvider(preferences: SynchronizationPreferences): Nothing? = null

    override fun initStartTasks() {}
}
