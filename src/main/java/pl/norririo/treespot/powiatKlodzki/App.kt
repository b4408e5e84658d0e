/*
 * Sets up the application by registering the guide, quest and settings parts when the class loads
 * and closing that registration in onCreate. After that, each registered part adds its own
 * database setup, database managers and dependency-injection modules through the hooks below. The
 * server address in BASE_URL goes both to the base class constructor and to each part.
 */
package pl.norririo.treespot.powiatKlodzki

import android.content.Context
import android.webkit.WebView
import com.crashlytics.android.Crashlytics
import io.fabric.sdk.android.Fabric
import pl.norririo.framework.core.coreInflater.CoreInflater
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponents
import pl.norririo.framework.core_treespot_framework.configuration.AbstractApplicationSettings
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileSettings
import pl.norririo.framework.core_treespot_framework.file.TreespotFileSettings
import pl.norririo.framework.core_treespot_framework.qr_codes.QrListener
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.framework.guide.router.ControlledRouterImpl
import pl.norririo.framework.user_suggestions.UserSuggestionsModule
import pl.norririo.library.android_utils_library.isDevelop
import pl.norririo.library.audio_manager_library.AudioGuideDatabaseModule
import pl.norririo.treespot.appGuide.moduleConfiguration.GuideComponent
import pl.norririo.treespot.appQuest.moduleConfiguration.QuestComponent
import pl.norririo.treespot.application_settings.moduleConfiguration.SettingsComponent
import pl.norririo.treespot.navFrameworkRepository.AppNavRepositoryModule
import pl.norririo.treespot.powiatKlodzki.qr.CustomQrListener
import pl.norririo.treespot.powiatKlodzki.report.ReportModule
import pl.norririo.treespot.powiatKlodzki.service.ServiceModule

internal class App : TreespotApplication(BASE_URL) {

    companion object {
        /**
         * Assigned only in onCreate from the closed registration. Because it is lateinit, any read
         * before that throws, so every hook that iterates it depends on onCreate having run first.
         */
        lateinit var components: List<ApplicationComponent>

        /**
         * The server; the system property app.baseUrl points a run or a test at another one (the stand-in
         * server on this machine).
         */
        private val BASE_URL = System.getProperty("app.baseUrl") ?: "https://app.example/"

        init {
            // The app's parts, registered once, before onCreate closes the registration.
            ApplicationComponents.registerComponent(GuideComponent)
            ApplicationComponents.registerComponent(QuestComponent)
            ApplicationComponents.registerComponent(SettingsComponent)
        }
    }

    override fun getCoreInflaterProvider(context: Context): CoreInflater {
        return CoreInflater(context)
    }

    /**
     * Created on first access and then reused, whereas getCurrentControlledRouter builds a new
     * router on every call.
     */
    override val qrListener: QrListener by lazy { CustomQrListener() }
    override fun getCurrentControlledRouter(): ControlledRouter = ControlledRouterImpl()
    override fun getAppSettings(): AbstractApplicationSettings = ApplicationSettings
    override fun getAppFileSettings(): FileSettings = TreespotFileSettings

    override fun onCreate() {
        Core.APP_ID = "pl.norririo.treespot.powiatKlodzki"
        Core.APP_VERSION = "1.3.0"
        // Must run before super.onCreate, because any of the overridden hooks called from there
        // reads components.
        components = ApplicationComponents.closeRegistration()

        TreespotApplication.baseUrl = BASE_URL
        super.onCreate()

        // Release builds send crashes to Crashlytics. Develop builds instead allow remote
        // debugging of web content, and that switch covers every WebView in the process.
        if (!isDevelop) {
            Fabric.with(
                this, Crashlytics()
            )
        } else {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    override suspend fun createDatabases() {
        super.createDatabases()
        // The base databases are created first, then each part's, in list order.
        components.forEach { it.onDatabaseCreation() }
    }

    override fun initializeDatabaseMangers() {
        super.initializeDatabaseMangers()
        components.forEach { it.onDatabaseManagerCreation(this, BASE_URL) }
    }

    /**
     * The app-level modules come first, followed by every part's modules in the order of
     * components. An empty component list leaves just these six modules.
     */
    override fun initKoin() = listOf(
        SettingsModule(),
        ServiceModule(),
        ReportModule(),
        UserSuggestionsModule(),
        AppNavRepositoryModule(),
        AudioGuideDatabaseModule()
    ) + components.flatMap { it.modules }

}
