/*
 * Checks that the settings' language flags switch the app's own texts, the home's sections and an
 * already open article list. Each switch goes through chooseLanguageAndSee, which opens the
 * settings, taps a flag, returns home and waits for each expected text.
 */
package pl.norririo.treespot.powiatKlodzki

import android.view.View
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The language flags of the settings, from the launcher: the app's own texts, the home's sections and an open article list follow them. */
@RunWith(AppStartTest.HostRunner::class)
@Config(application = App::class, qualifiers = "w411dp-h820dp")
class LanguageTest {

    @get:Rule
    val network = StandInNetwork()

    private val user by lazy { Launcher(runStartService = true).apply { allowLocation() } }

    /**
     * Waits for the flag to exist before clicking it, then opens the home and waits for each text
     * in [home] in turn.
     */
    private fun chooseLanguageAndSee(flag: Int, vararg home: String) {
        user.openTab(R.id.feature_settings)
        user.runUntil { user.app.findViewById<View>(flag) }.performClick()
        user.openTab(R.id.home)
        home.forEach { user.waitFor(it) }
    }

    @Test
    fun theCzechFlagTurnsTheAppCzechAndThePolishFlagBackPolish() {
        // Waits for the Polish home to load first, so the switch below starts from Polish content.
        user.waitFor("Jarmark Bożonarodzeniowy")
        chooseLanguageAndSee(R.id.language_cs, "Průvodce", "Terénní hry", "Místa", "Více", "Nadcházející akce",
            "Vánoční jarmark", "Doporučené trasy", "Tajemství pevnosti Kladsko", "Historie Kladska")
        // The settings and quest tabs are checked in Czech too, before switching back to Polish.
        user.openTab(R.id.feature_settings)
        user.waitFor("Databáze")
        user.openTab(R.id.feature_quest_home)
        user.waitFor("Zaregistrovat se")
        chooseLanguageAndSee(R.id.language_pl, "Przewodnik", "Nadchodzące wydarzenia", "Jarmark Bożonarodzeniowy",
            "Tajemnice Twierdzy Kłodzko", "Historia Ziemi Kłodzkiej")
    }

    @Test
    fun theArticleListOpenAtTheCzechFlagTurnsCzech() {
        user.tap("O regionie")
        user.waitFor("Historia Ziemi Kłodzkiej")
        // The article list opened before the switch must show its title in Czech afterwards.
        chooseLanguageAndSee(R.id.language_cs, "Historie Kladska")
    }
}
