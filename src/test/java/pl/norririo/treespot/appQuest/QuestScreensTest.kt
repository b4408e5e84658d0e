/*
 * Tests the quest module's screen logic under Robolectric without starting the whole app: the
 * quest list view model over a quest database built from JSON assets, the ranking widget model fed
 * a fixed ranking and a signed-in account, and the password dialog's letter fields. The models do
 * their work off the main thread and post results to LiveData, so each test observes with
 * observeForever and then polls with awaitMain, which idles the main looper until the expected
 * value arrives. The list test sets the shared application, locale and databases before any
 * repository or view model is built.
 */
package pl.norririo.treespot.appQuest

import android.os.Looper
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.DatabaseInitializator
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.questUserAccount.QuestUserData
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.ranking.Ranking
import pl.norririo.framework.questUserAccount.ranking.RankingResponse
import pl.norririo.framework.treespot_quest_database.interferer.QuestPlayInterferer
import pl.norririo.framework.treespot_quest_framework.initializator.QuestApplication
import pl.norririo.framework.treespot_quest_framework.initializator.QuestInitializator
import pl.norririo.library.units_library.time.Second
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.treespot.appQuest.list.view.QuestListViewModel
import pl.norririo.treespot.appQuest.questSummary.view.password.QuestPasswordDialog
import pl.norririo.treespot.appQuest.ranking.recyclerView.RankingViewHolder
import pl.norririo.treespot.appQuest.ranking.viewData.UserRanking
import pl.norririo.treespot.appQuest.ranking.widget.RankingWidgetModel
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questRepository.quest.QuestBridgeRepository

/** Rules of the quest screens: all/started quest lists, the ranking's signed-in user, the password dialog's letters. */
@RunWith(RobolectricTestRunner::class)
class QuestScreensTest {

    /**
     * The Robolectric application for this test, shared by the initializers, the inflater and the
     * ranking test.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** Runs the main looper until the condition holds (work done on the IO dispatcher posts back to it). */
    private fun awaitMain(condition: () -> Boolean) {
        // 500 rounds with a 10 ms sleep give a little over 5 seconds before the test fails.
        repeat(500) {
            // Runs every task already posted to the main looper, which delivers LiveData values
            // posted from other threads.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // Lets the IO threads make progress before the next check.
            Thread.sleep(10)
        }
        throw AssertionError("condition not met")
    }

    @Test
    fun questListShowsAllQuestsOrOnlyTheStartedAndUnfinishedOnes() {
        // The shared application and the Polish locale are set first, so both are in place when
        // the initializers and repository below run.
        TreespotApplication.application = app
        LanguageManager.currentLocale = Locale("pl")
        DatabaseApplication.initialize(DatabaseInitializator(app, object : AbstractDatabaseSettings() {
            override val routerSettings get() = TODO()
        }))
        // The quest database is named quest_test.db and is built from the structure and data JSON
        // files, at version 7, with QuestPlayInterferer as its only interferer.
        QuestApplication.initialize(QuestInitializator(app, listOf(DatabaseConfiguration(
            apiBaseAddress = "", dataBaseName = "quest_test.db", databaseStructureFile = "quest_structure.json",
            databaseDataFile = "quest_database.json", dataBaseVersion = 7, databaseInterferers = mutableListOf(QuestPlayInterferer)
        ))))
        val repository = QuestBridgeRepository()
        // Blocks until both writes are done, so the view models below read both progress rows.
        runBlocking(Dispatchers.IO) {
            // Quest 1 is started and unfinished, while quest 2 is finished: loadAll should show
            // [1, 2] and loadStarted only [1].
            repository.saveQuestProgress(QuestId(1), QuestProgress.Started(Second(100), "", 0))
            repository.saveQuestProgress(QuestId(2), QuestProgress.Finished(Second(100), Second(200), "", 0))
        }
        // Builds a fresh view model for each call, runs the given load on it, and waits for a
        // success state with at least one quest; an empty success list never ends the wait, so
        // awaitMain fails.
        fun shown(load: QuestListViewModel.() -> Unit): List<Int> {
            val viewModel = QuestListViewModel(repository).apply(load)
            var ids = emptyList<Int>()
            // Only success states are read, so loading or error states leave ids empty and the
            // wait goes on.
            viewModel.viewStateLiveData.observeForever { if (it.showSuccess) ids = it.quests.map { q -> q.id.rawValue } }
            awaitMain { ids.isNotEmpty() }
            // Sorted, because only which quests are shown is checked here, not their order.
            return ids.sorted()
        }
        assertEquals(listOf(1, 2), shown { loadAll() })
        assertEquals(listOf(1), shown { loadStarted() })
    }

    @Test
    fun rankingMarksTheSignedInUserAndKeepsThemBelowTheTopThree() {
        TreespotApplication.application = app
        // Five players with points 50 down to 46 and positions 1 to 5; Ewa is last, at position 5
        // with 46 points.
        val ranking = listOf("Ala", "Bolek", "Cyryl", "Dana", "Ewa").mapIndexed { i, login -> Ranking(login, 50 - i, i + 1) }
        val account = object : UserAccount<QuestUserData> {
            override val userSessionLiveData = MutableLiveData<UserSession<QuestUserData>>()
            // The session is already signed in as Ewa, so the model can mark her row.
            override val userSession = UserSession.OnSignedIn(QuestUserData("Ewa", "token"))
            override fun signIn(userData: QuestUserData) = TODO()
            override fun signOut() = TODO()
        }
        val owner = object : LifecycleOwner {
            // The owner is RESUMED from the start, so observers the model ties to this lifecycle
            // are active at once.
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override fun getLifecycle() = registry
        }
        val model = RankingWidgetModel(FakeRanking(ranking), account, owner)
        var shown = emptyList<UserRanking>()
        // Only states that carry a ranking are kept.
        model.viewStateData.observeForever { state -> state.ranking?.let { shown = it } }
        model.start()
        awaitMain { shown.isNotEmpty() }
        // The top three come first, then the signed-in user; Dana, who is fourth, is left out.
        assertEquals(listOf("Ala", "Bolek", "Cyryl", "Ewa"), shown.map { it.login })
        // Only the row whose login matches the session's user is marked.
        assertEquals(listOf(false, false, false, true), shown.map { it.isUser })

        val row = LayoutInflater.from(app).inflate(R.layout.row_ranking, null)
        // The row is bound at adapter index 3 but shows "5.", so the number comes from the
        // Ranking's position and not from index + 1, which would give 4.
        RankingViewHolder(row).bindViewHolder(3, shown[3])
        // "E" is the first letter of the login, and the signed-in user's name shows as "Ty" in
        // place of the login.
        assertEquals(listOf("5.", "E", "Ty"), listOf(R.id.position, R.id.letter, R.id.user_name).map { row.findViewById<TextView>(it).text.toString() })
    }

    private class FakeRanking(val ranking: List<Ranking>) : UserAccountNetworking {
        override suspend fun getRanking() = RankingResponse.Success(ranking)
        override suspend fun getUserRanking(userRankingRequest: pl.norririo.framework.questUserAccount.ranking.UserRankingRequest) = TODO()
        override suspend fun signUp(signUpRequest: pl.norririo.framework.questUserAccount.signUp.SignUpRequest) = TODO()
        override suspend fun signIn(signInRequest: pl.norririo.framework.questUserAccount.signIn.SignInRequest) = TODO()
        override suspend fun sendQuest(token: String, questDetail: pl.norririo.treespot.questCommon.quest.QuestDetail) = TODO()
    }

    @Test
    fun passwordDialogTakesOnlyTheRightLettersInTheAnswersCaseAndReportsTheFullPassword() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            // The theme is set before setup() creates the activity, so views inflated into it
            // later use a MaterialComponents theme.
            it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        }.setup().get()
        // Each listener call adds one "password/fullPassword" entry.
        val reported = mutableListOf<String>()
        val dialog = QuestPasswordDialog().apply {
            arguments = android.os.Bundle().apply {
                // Underscores mark the letters the player types, and B is given: positions 0 and 2
                // are editable and position 1 is not.
                putString(QuestPasswordDialog.passwordTag, "_B_")
                putString(QuestPasswordDialog.fullPasswordTag, "ABC")
            }
            passwordListener = { reported += "${it.password}/${it.fullPassword}" }
        }
        dialog.show(activity.supportFragmentManager, "password")
        // show() commits the fragment asynchronously, and idling runs that commit so requireView
        // works.
        shadowOf(Looper.getMainLooper()).idle()
        fun letter(position: Int): EditText {
            val list = dialog.requireView().findViewById<RecyclerView>(R.id.password_list)
            // Idles so the RecyclerView lays out and binds its rows before the holder is looked
            // up.
            shadowOf(Looper.getMainLooper()).idle()
            return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.letter)
        }
        assertEquals(listOf(true, false, true), (0..2).map { letter(it).isEnabled })

        // "x" does not match the answer's A, so it is rejected.
        letter(0).setText("x")
        // Lowercase "a" is accepted and shown in the answer's case as "A".
        letter(0).setText("a")
        assertEquals(listOf("A", "B"), (0..1).map { letter(it).text.toString() })
        // Nothing is reported while position 2 is still empty.
        assertEquals(emptyList<String>(), reported)

        // The last missing letter completes the password, which is reported once with the full
        // password.
        letter(2).setText("C")
        assertEquals(listOf("ABC/ABC"), reported)
    }
}
