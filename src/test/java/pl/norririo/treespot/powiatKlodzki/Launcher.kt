package pl.norririo.treespot.powiatKlodzki

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pl.norririo.treespot.powiatKlodzki.newIntro.AppActivity
import pl.norririo.treespot.powiatKlodzki.service.BackgroundTaskService
import pl.norririo.treespot.powiatKlodzki.splash.SplashActivity

/**
 * The user's side of a run, for tests under [AppStartTest.HostRunner]: starts the app from its launcher
 * activity, answers the location question, and reads and taps what is shown. With [runStartService],
 * the host also runs the background service the splash starts (the router, the GPX tracks, the updates),
 * as Android would; without it, that service is left unstarted, as if the phone were offline then.
 */
class Launcher(runStartService: Boolean) {
    /**
     * Set up first. The app activity is built from the intent the splash starts.
     */
    val splash: SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    /**
     * runUntil waits for the splash to start that intent, so its extras reach the app activity.
     */
    val app: AppActivity = Robolectric.buildActivity(AppActivity::class.java, runUntil { shadowOf(splash).nextStartedActivity }).setup().get()
    private val host = shadowOf(app.application)

    init {
        // toList takes every start queued during start-up before any runs. Unrun starts are
        // dropped too, so runNextService sees only later ones.
        generateSequence { host.nextStartedService }.toList().forEach { if (runStartService) runService(it) }
    }

    /** The next service the app starts, run as Android would until it stops itself; [whileRunning] is what the user does meanwhile. */
    fun runNextService(whileRunning: (() -> Unit)? = null): Intent = runUntil { host.nextStartedService }.also { runService(it, whileRunning) }

    private fun runService(intent: Intent, whileRunning: (() -> Unit)? = null) {
        // The first command gets start id 1.
        val service = Robolectric.buildService(BackgroundTaskService::class.java, intent).create().startCommand(0, 1)
        // A start meanwhile (a notification's action) reaches the running service, as on Android.
        whileRunning?.let {
            it()
            // Each further start for the same service goes to this instance with start id 2, until
            // none are queued.
            while (host.peekNextStartedService()?.component == intent.component) service.withIntent(host.nextStartedService).startCommand(0, 2)
        }
        // Waits up to runUntil's 60 s for the service to call stopSelf, then destroys it.
        runUntil { shadowOf(service.get()).isStoppedBySelf.takeIf { it } }
        service.destroy()
    }

    /** The user allows the location that the home's place list asks for. */
    fun allowLocation() {
        val question = runUntil { shadowOf(app).lastRequestedPermission }
        // Granted in the shadow first, so permission checks agree with the result delivered next.
        shadowOf(app.application).grantPermissions(*question.requestedPermissions)
        app.onRequestPermissionsResult(question.requestCode, question.requestedPermissions,
            IntArray(question.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    fun openTab(tab: Int) {
        // Setting the selected item acts as a tap on the bar.
        app.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = tab
    }

    fun back() = app.onBackPressedDispatcher.onBackPressed()

    /** A new player signs up on the quest tab, against the stand-in server, and their profile shows. */
    fun signUp() {
        openTab(R.id.feature_quest_home)
        tap("Zarejestruj się")
        runUntil { app.findViewById<View>(R.id.sign_up) }
        // A new login for each run, such as gracz4213. The remainder repeats only every 100000
        // nanoseconds.
        val login = "gracz${System.nanoTime() % 100000}"
        mapOf(R.id.login to login, R.id.password to "sekret12", R.id.confirm_password to "sekret12", R.id.email_address to "$login@example.pl")
            .forEach { (field, text) -> app.findViewById<TextView>(field).text = text }
        app.findViewById<View>(R.id.sign_up).performClick()
        waitFor("Mój profil")
    }

    /** The screen shown in the current tab. */
    val screen: Fragment?
        get() = (app.supportFragmentManager.primaryNavigationFragment as? NavHostFragment)
            ?.childFragmentManager?.primaryNavigationFragment

    /** Waits until [text] is shown in [window] (lists are scrolled through), then taps it, or the row or button holding it. */
    fun tap(text: String, window: () -> View = { app.window.decorView }) {
        var view: View? = runUntil { shown(window(), text) }
        // Climbs to the first clickable ancestor. With none, view ends null and the !! throws.
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
    }

    fun waitFor(text: String, window: () -> View = { app.window.decorView }): View = runUntil { shown(window(), text) }

    fun shows(text: String): Boolean = shown(app.window.decorView, text) != null

    private fun shown(view: View, text: String): View? {
        // A hidden view and all its children are skipped.
        if (!view.isShown) return null
        // Matches the whole trimmed text, not a part of it.
        if (view is TextView && view.text.trim().toString() == text) return view
        if (view is RecyclerView) {
            for (position in 0 until (view.adapter?.itemCount ?: 0)) {
                // Scrolls to each row so rows off screen get bound, and leaves the list scrolled
                // where the text was found.
                view.scrollToPosition(position)
                shadowOf(Looper.getMainLooper()).idle()
                (0 until view.childCount).firstNotNullOfOrNull { shown(view.getChildAt(it), text) }?.let { return it }
            }
            // A RecyclerView's children are searched only through the loop above.
            return null
        }
        return (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { shown(group.getChildAt(it), text) } }
    }

    /** Runs the main looper, and lets the app's background work go on, until [value] gives something. */
    fun <T> runUntil(seconds: Int = 60, value: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The first non-null value ends the wait.
            value()?.let { return it }
            Thread.sleep(50)
        }
        // One last try after the deadline before failing.
        return value() ?: throw AssertionError("nothing after $seconds s")
    }

    fun runFor(seconds: Int) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}

/**
 * The host's network goes through the stand-in server (app.baseUrl) as its HTTP proxy: the server answers
 * the network check the background service makes before it downloads, so the check stays on this machine.
 */
class StandInNetwork : ExternalResource() {
    override fun before() {
        val server = java.net.URI(System.getProperty("app.baseUrl") ?: "http://127.0.0.1:8080/")
        // These properties cover plain HTTP only, not HTTPS.
        System.setProperty("http.proxyHost", server.host)
        System.setProperty("http.proxyPort", server.port.toString())
    }

    override fun after() {
        // Cleared after each test, so no later test in the JVM inherits the proxy.
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
    }
}
