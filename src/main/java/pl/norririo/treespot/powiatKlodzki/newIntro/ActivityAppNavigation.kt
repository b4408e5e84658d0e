package pl.norririo.treespot.powiatKlodzki.newIntro

import android.content.Intent
import android.os.Bundle

import com.google.android.material.bottomnavigation.BottomNavigationView

import pl.norririo.framework.core_treespot_framework.extensions.putItemId
import pl.norririo.treespot.application_core.app.AppNavigation
import pl.norririo.treespot.powiatKlodzki.R
import pl.norririo.treespot.powiatKlodzki.report.ReportActivity

/**
 * Each tab call selects a bottom bar item, so the bar's own selection listener performs the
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
     * Opens the report screen for the item in an activity of its own, over the current screen.
     */
    override fun openReportFix(itemId: Int) {
        val context = bottomAppBar.context
        context.startActivity(Intent(context, ReportActivity::class.java).putExtras(Bundle().putItemId(itemId)))
    }
}
