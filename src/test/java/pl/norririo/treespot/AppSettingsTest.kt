/*
 * Tests the settings screen: SettingsDatabaseViewModel comparing stored update times with the
 * server's, DatabaseViewBinder showing the result, and the offline data cards bound to their view
 * models. The stubs report no service tasks and nothing synchronized. setUp swaps the global
 * dispatchers for Unconfined so view-model coroutines run inline, sets the application, and
 * inflates the settings layout into an activity. tearDown restores the dispatchers because
 * DispatcherProvider is shared by every test.
 */
package pl.norririo.treespot

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.taskSystem.TaskEmitter
import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewModel
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.framework.core_treespot_framework.update.UpdateTimeResponse
import pl.norririo.framework.core_treespot_framework.update.networking.UpdateTimeNetworking
import pl.norririo.library.file_manager_library.AndroidFileProvider
import pl.norririo.treespot.application_settings.R
import pl.norririo.treespot.application_settings.binder.DatabaseViewBinder
import pl.norririo.treespot.application_settings.view.OfflineMapDataView
import pl.norririo.treespot.application_settings.view.OfflineQuestsDataView
import pl.norririo.treespot.application_settings.viewModels.OfflineMapViewModel
import pl.norririo.treespot.application_settings.viewModels.OfflineQuestsViewModel

/** Settings screen: the database state against the server's update time, and the offline data cards. */
@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {

    /**
     * Returns empty task lists for every query.
     */
    private val noTasks = object : ServiceTaskProvider {
        override val allServiceTasks = emptyList<Nothing>()
        override fun getServiceTasksForDatabase(database: TreespotDatabase) = emptyList<Nothing>()
        override fun getOfflineDataServiceTasks() = emptyList<Nothing>()
        override fun getSynchronizedServiceTasks(offlineDataType: OfflineDataType) = emptyList<Nothing>()
        override fun getServiceTasksForType(offlineDataType: OfflineDataType) = emptyList<Nothing>()
    }
    /**
     * Reports every data type as unsynchronized and Wi-Fi-only sync as off, and ignores writes.
     */
    private val notSynchronized = object : SynchronizationPreferences {
        override fun isSynchronized(offlineDataType: OfflineDataType) = false
        override fun putSynchronizeValue(offlineDataType: OfflineDataType, value: Boolean) = Unit
        override fun synchronizeOverWifiOnly() = false
        override fun putSynchronizeOverWifi(value: Boolean) = Unit
    }
    /**
     * Inflated anew in setUp before each test.
     */
    private lateinit var screen: View

    @Before
    fun setUp() {
        // Both dispatchers are global, so they are swapped before any view model is created.
        DispatcherProvider.IO = Dispatchers.Unconfined
        DispatcherProvider.Main = Dispatchers.Unconfined
        // The application is set before the layout is inflated.
        TreespotApplication.application = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Inflated with no parent, then set as the activity's content so the cards have an
        // attached activity context.
        screen = LayoutInflater.from(activity).inflate(R.layout.fragment_new_settings, null)
        activity.setContentView(screen)
    }

    @After
    fun tearDown() {
        // Restores the real dispatchers so later tests are unaffected.
        DispatcherProvider.IO = Dispatchers.IO
        DispatcherProvider.Main = Dispatchers.Main
    }

    /**
     * A no-op observer makes the LiveData active, and idling delivers posted values. value!! then
     * fails the test if nothing was published.
     */
    private fun <T> LiveData<T>.latest(): T {
        observeForever { }
        shadowOf(Looper.getMainLooper()).idle()
        return value!!
    }

    /**
     * Stored times are main 100 and quest 50. The server reports serverTime as main and 50 as
     * quest, so only the main time varies between calls.
     */
    private fun databaseState(serverTime: Long): Boolean {
        val stored = object : DatabaseUpdateTime {
            override val lastModifiedTime = 100L
            override val lastModifiedBusTime = 0L
            override val lastModifiedQuestTime = 50L
            override val lastModifiedStoreTime = 0L
            override val lastModifiedContentTime = 0L
        }
        val server = object : UpdateTimeNetworking {
            override suspend fun getUpdateTime() =
                UpdateTimeResponse.Success(UpdateTimeModel(serverTime, null, 50L, null, null))
        }
        // A new view model for each call, with the stub server and stored times.
        val viewModel = SettingsDatabaseViewModel(TaskEmitter.BackgroundTaskEmitter, server, stored, noTasks)
        viewModel.checkUpdateTime()
        return viewModel.viewStateData.latest().isDatabaseUpToDate
    }

    @Test
    fun databaseIsShownUpToDateOnlyWhenTheServerTimeIsTheStoredOne() {
        var updateClicked = false
        val binder = DatabaseViewBinder(screen)
        val button = screen.findViewById<Button>(R.id.action_button)

        // Server time 100 equals the stored 100: the up-to-date text shows and the update button
        // is hidden.
        binder.showDbInfo(databaseState(serverTime = 100L)) { updateClicked = true }
        assertEquals("Baza danych jest aktualna", screen.findViewById<TextView>(R.id.info_text).text.toString())
        assertEquals(View.GONE, button.visibility)

        // Server time 130 differs from the stored 100: the update text and button appear, and
        // clicking the button runs the given lambda.
        binder.showDbInfo(databaseState(serverTime = 130L)) { updateClicked = true }
        assertEquals("Dostępna jest aktualizacja bazy danych", screen.findViewById<TextView>(R.id.info_text).text.toString())
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        assertTrue(updateClicked)
    }

    /**
     * Fixed size, cached and total file counts, all under the quest multimedia type.
     */
    private fun provider(sizeMB: Float, cached: Int, total: Int) = object : OfflineDataProvider {
        override val offlineDataType = OfflineDataType.QUEST_MULTIMEDIA
        override suspend fun loadSizeInMB() = sizeMB
        override suspend fun loadCachedFilesSize() = cached
        override suspend fun loadTotalFilesSize() = total
    }

    @Test
    fun offlineCardsShowTheCachedShareAndSize() {
        val files = AndroidFileProvider.Internal(screen.context)
        val quests = OfflineQuestsViewModel(provider(0.04f, 3, 8), notSynchronized, noTasks, TaskEmitter.BackgroundTaskEmitter)
        val questsCard = screen.findViewById<OfflineQuestsDataView>(R.id.offline_quests)
        // The screen was inflated from the activity, so its context is the lifecycle owner.
        val owner = screen.context as FragmentActivity
        questsCard.bindViewModel(quests, owner, files)
        quests.loadOfflineData()
        shadowOf(Looper.getMainLooper()).idle()
        // 3 of 8 files cached is 37.5%, shown as 37 in both the text and the progress bar, next to
        // the size with two decimals.
        assertEquals("37% (0.04 MB)", questsCard.findViewById<TextView>(R.id.files_size).text.toString())
        assertEquals(37, questsCard.findViewById<ProgressBar>(R.id.progress_view).progress)
        assertEquals("Synchronizuj", questsCard.findViewById<TextView>(R.id.synchronize_files).text.toString())

        // The map card gets 12.34 MB and zero files.
        val maps = OfflineMapViewModel(provider(12.34f, 0, 0), notSynchronized, noTasks, TaskEmitter.BackgroundTaskEmitter)
        val mapsCard = screen.findViewById<OfflineMapDataView>(R.id.offline_maps)
        mapsCard.bindViewModel(maps, owner, files)
        maps.loadOfflineData()
        shadowOf(Looper.getMainLooper()).idle()
        // The map card shows only the size, with one decimal, and no cached percentage.
        assertEquals("12.3 MB", mapsCard.findViewById<TextView>(R.id.files_size).text.toString())
        assertEquals("Wybierz obszar", mapsCard.findViewById<TextView>(R.id.synchronize_files).text.toString())
    }
}
