/*
 * Base splash screen that runs startup work in a coroutine and then hands control to a subclass.
 * onCreate shows the subclass layout and, off the main thread, waits for the application to be
 * ready, attaches and creates a map view, and sets up kill detection and language handling. It
 * then packs the provided service tasks into a Bundle, passes it to the subclass through
 * initStartTasks, waits for the map if needed, and finally calls onFinished on the main thread.
 * All of this runs under splashJob, which onDestroy cancels.
 */
package pl.norririo.framework.core_treespot_framework.splash

import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import org.koin.android.ext.android.inject
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core.killingDetecion.KillDetector
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.library.android_utils_library.isDevelop
import pl.norririo.library.units_library.time.Millisecond

abstract class AbstractSplashActivity : AppCompatActivity(), CoroutineScope {

    private val splashJob = Job()
    /**
     * Coroutines launched from this activity default to the main thread and belong to splashJob,
     * so cancelling it stops any unfinished startup.
     */
    override val coroutineContext: CoroutineContext = splashJob + Dispatchers.Main

    private val serviceTaskProvider: ServiceTaskProvider by inject()

    @get:LayoutRes
    abstract val layoutId: Int

    abstract fun onFinished(extras: Bundle?)

    private var startTime: Long = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Recorded so that delayFor can measure how long the splash has already been shown.
        startTime = System.currentTimeMillis()
        setContentView(layoutId)

        launch(Dispatchers.IO) {
            TreespotApplication.waitUntilAppReady()

            withContext(Dispatchers.Main) {
                // The dummy map is added inside the root view of layoutId, so that layout's root
                // must be a ViewGroup.
                layoutInflater.inflate(R.layout.dummy_map_layout, (findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as ViewGroup))
                val mapView = findViewById<ControlledMapView>(R.id.map_view)
                mapView.onCreate(savedInstanceState)
            }
            KillDetector.prepare()
            LanguageManager(this@AbstractSplashActivity)

            loadComponents()
            withContext(Dispatchers.Main) {
                onFinished(intent.extras)
            }
        }
    }

    override fun onDestroy() {
        splashJob.cancel()
        super.onDestroy()
    }

    private fun prepareServiceTasks(serviceTaskProvider: ServiceTaskProvider): Bundle {
        val bundle = Bundle()
        serviceTaskProvider.allServiceTasks
            .distinctBy { it.first.key }
            .forEach {
                bundle.putServiceTask(it.first, it.second)
            }
        return bundle
    }

    abstract suspend fun initStartTasks(bundle: Bundle)

    suspend fun loadComponents() {
        val extras = prepareServiceTasks(serviceTaskProvider)
        initStartTasks(extras)
        withContext(Dispatchers.Main) {
            loadMapView()
        }
    }


    /**
     * Suspends until the map reports ready through getMapAsync when the router type is on;
     * otherwise it resumes at once.
     */
    suspend fun loadMapView(): Unit = suspendCoroutine { cont ->
        if (TreespotApplication.settings.databaseSettings.routerSettings.routerType.isOn()) {
            val mapView = findViewById<ControlledMapView>(R.id.map_view)
            mapView.getMapAsync {
                cont.resume(Unit)
            }
        } else {
            cont.resume(Unit)
        }

    }

    fun delayFor(millisecond: Millisecond) {
        if (isDevelop) return //in development mode there is no need to verify splash screen delay
        // For a 3000 ms target with 1200 ms elapsed, the thread sleeps 1800 ms; with 3500 ms
        // elapsed the result is negative and there is no sleep.
        val sleepTime = millisecond.value - (System.currentTimeMillis() - startTime)
        if (sleepTime > 0) {
            try {
                // Blocks the calling thread, and an interrupt ends the wait early without an
                // error.
                Thread.sleep(sleepTime)
            } catch (e: InterruptedException) {
            }
        }
    }
}
