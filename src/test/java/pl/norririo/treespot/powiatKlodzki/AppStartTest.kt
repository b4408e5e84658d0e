package pl.norririo.treespot.powiatKlodzki

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pl.norririo.treespot.appGuide.home.HomeFragment
import pl.norririo.treespot.appGuide.place.recommended.view.RecommendedPlaceListFragment

/**
 * Starts the app as Android would (README's start command runs this): App is the manifest's application,
 * SplashActivity its launcher. Robolectric plays the host: it creates the manifest's content providers
 * before App.onCreate, starts each activity the app asks for, and runs the main looper. Screenshots go to target/start/.
 */
@RunWith(AppStartTest.HostRunner::class)
@Config(application = App::class, qualifiers = "w411dp-h820dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    /** Robolectric, set to create the manifest's content providers before the application's onCreate, as Android does. */
    class HostRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
        override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
            // Found by name through reflection. If Robolectric renames these methods, getMethod
            // throws NoSuchMethodException.
            val environment = sandbox.javaClass.getMethod("getTestEnvironment").invoke(sandbox)
            environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
            // Must come after the flag is set, because super.beforeTest creates the application
            // and, with the flag, the providers.
            super.beforeTest(sandbox, method, bootstrappedMethod)
        }

        /** A class loader for each test: the app's objects start anew, as in the new process of each start. */
        override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
            InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("${testClass.name}#${method.name}").build()
    }

    /**
     * Relative to the working directory. mkdirs does nothing if the folder is there.
     */
    private val screenshots = File("target/start").apply { mkdirs() }

    @Test
    fun theLauncherActivityLeadsToTheHomeTab() {
        // The background service is left unstarted, so this start does not wait on the network.
        val user = Launcher(runStartService = false)
        screenshot(user.splash, "splash")
        val app = user.app
        val bottomNav = app.findViewById<BottomNavigationView>(R.id.bottom_nav)
        // The home tab is selected as soon as the app activity is set up.
        assertEquals(R.id.home, bottomNav.selectedItemId)
        val home = user.runUntil { user.screen as? HomeFragment }
        // Waits until the home asks for location, then grants it.
        user.allowLocation()
        // The sections load from the databases in the background.
        val places = home.childFragmentManager.fragments.filterIsInstance<RecommendedPlaceListFragment>().single()
        // takeIf turns an empty adapter into null, so runUntil keeps waiting for the first row.
        user.runUntil { places.requireView().findViewById<RecyclerView>(R.id.recommended_list_recycler_view).adapter?.itemCount?.takeIf { it > 0 } }
        // Gives the other sections time before the screenshot.
        user.runFor(seconds = 5)
        assertTrue(home.requireView().isShown)
        screenshot(app, "home")
    }

    private fun screenshot(activity: FragmentActivity, name: String) {
        val view: View = activity.window.decorView
        // createBitmap throws on a zero width or height, which a view not yet laid out has.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG ignores the quality value.
        File(screenshots, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
