/*
 * Hosts a four-tab bottom bar, each tab backed by its own navigation graph, and exposes tab
 * switching to other code through appNavigation. On first creation the bar is set up from
 * onCreate. After a state restore, setup waits for onRestoreInstanceState so that it sees the
 * bar's restored selection. Each back press first passes the current destination id to the place,
 * event and trip store cleaners, then goes on to the default handling. Locale changes reported by
 * LanguageManager retitle the four tabs.
 */
package pl.norririo.treespot.powiatKlodzki.newIntro

import android.os.Bundle
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.Locale
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.appGuide.event.viewModelStore.EventStoreCleaner
import pl.norririo.treespot.appGuide.place.viewModelStore.PlaceStoreCleaner
import pl.norririo.treespot.appGuide.trip.viewModelStore.TripStoreCleaner
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.application_core.app.AppNavigationProvider
import pl.norririo.treespot.powiatKlodzki.R

class AppActivity : AppCompatActivity(), AppNavigationProvider {

    /**
     * Holds the LiveData returned by setupWithNavController, and back handling reads the current
     * destination from it; it stays null until setup has run.
     */
    private var currentNavController: LiveData<NavController>? = null

    private val placeStoreCleaner by lazy {
        PlaceStoreCleaner(this)
    }

    private val eventStoreCleaner by lazy {
        EventStoreCleaner(this)
    }

    private val tripStoreCleaner by lazy {
        TripStoreCleaner(this)
    }

    /**
     * Lazy, so the bar is looked up on first use; reading this before setContentView in onCreate
     * would find no bar.
     */
    override val appNavigation: AppNavigation by lazy {
        val bottomAppBar = findViewById<BottomNavigationView>(R.id.bottom_nav)
        ActivityAppNavigation(bottomAppBar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app)
        if (savedInstanceState == null) {
            setupBottomNavigationBar()
        }

        LanguageManager(this) //Create
        LanguageManager.data.observeSkipNull(this, ::languageChanged)
    }

    private fun languageChanged(value: Locale) {
        refreshBottomAppBar()
    }

    /**
     * Titles are set by menu position 0 to 3, so this order must match the item order in the bar's
     * menu.
     */
    private fun refreshBottomAppBar() {
        val bottomAppBar = findViewById<BottomNavigationView>(R.id.bottom_nav)
        bottomAppBar.menu.getItem(0).setTitle(R.string.guide)
        bottomAppBar.menu.getItem(1).setTitle(R.string.outdoor_games)
        bottomAppBar.menu.getItem(2).setTitle(R.string.places)
        bottomAppBar.menu.getItem(3).setTitle(R.string.more)

        // Asks the bar to lay out and redraw so the new labels show at once.
        bottomAppBar.requestLayout()
        bottomAppBar.invalidate()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        // Now that BottomNavigationBar has restored its instance state
        // and its selectedItemId, we can proceed with setting up the
        // BottomNavigationBar with Navigation
        super.onRestoreInstanceState(savedInstanceState)
        setupBottomNavigationBar()
    }


    /**
     * Called on first creation and when restoring state.
     */
    private fun setupBottomNavigationBar() {
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottom_nav)
        // A null tint list leaves each icon in its own drawable colours.
        bottomNavigationView.itemIconTintList = null
        val navGraphIds = listOf(
            GraphDestination(R.navigation.graph_home, R.id.homeFragment),
            GraphDestination(R.navigation.feature_quest_home, R.id.questHomeFragment),
            GraphDestination(R.navigation.graph_places, R.id.navPlaceListFragment),
            GraphDestination(R.navigation.feature_settings, R.id.settingsFragment)
        )

        // Setup the bottom navigation view with a list of navigation graphs
        val controller = bottomNavigationView.setupWithNavController(
            navGraphIds = navGraphIds,
            fragmentManager = supportFragmentManager,
            containerId = R.id.nav_host_container,
            intent = intent,
            onScrollItem = { false }
        )

        currentNavController = controller.first

        // The id is read when back is pressed rather than here, so the cleaners see the
        // destination that is showing at that moment.
        onBackPressedDispatcher.addCallback(this) {
            // Clearing view model stores
            val hashCode = currentNavController?.value?.currentDestination?.id
            placeStoreCleaner.onBackClicked(hashCode)
            eventStoreCleaner.onBackClicked(hashCode)
            tripStoreCleaner.onBackClicked(hashCode)

            // Disabling the callback first lets onBackPressed reach the next handler instead of
            // re-entering this one; re-enabling keeps it for later presses.
            this.isEnabled = false
            onBackPressed()
            this.isEnabled = true
        }
    }

}
