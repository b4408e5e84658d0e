package pl.norririo.treespot.powiatKlodzki.newIntro

import com.google.android.material.bottomnavigation.BottomNavigationView

import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.powiatKlodzki.R

/**
 * Each navigation call selects a bottom bar item, so the bar's own selection listener performs the
 * actual screen switch.
 */
class ActivityAppNavigation(
    private val bottomAppBar: BottomNavigationView
) : AppNavigation {
    override fun showHome() {
        bottomAppBar.selectedItemId = R.id.home
    }

    override fun showQuests() {
        bottomAppBar.selectedItemId = R.id.feature_quest_home
    }

    override fun showSettings() {
        bottomAppBar.selectedItemId = R.id.feature_settings
    }

    /**
     * Calling this throws NotImplementedError.
     */
    override fun openReportFix(itemId: Int) {
        TODO("not implemented")
    }
}
