package pl.norririo.framework.core_treespot_framework

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.CachedSynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants

/** The user's choices are kept per offline data type, and only synchronized types ask for their tasks. */
@RunWith(RobolectricTestRunner::class)
class SynchronizationPreferencesTest {

    private class Provider(preferences: CachedSynchronizationPreferences) : CoreTreespotServiceTaskProvider(preferences) {
        override fun getServiceTasksForDatabase(database: TreespotDatabase) = emptyList<Pair<ServiceTask, Int>>()
        override fun getOfflinePhotoTasks() = listOf<Pair<ServiceTask, Int>>(TreespotTaskConstants.DOWNLOAD_PICTURES_TASK to 2)
        override fun getQuestMultimediaTasks() = emptyList<Pair<ServiceTask, Int>>()
        override fun getAudioGuideMultimediaTasks() = listOf<Pair<ServiceTask, Int>>(TreespotTaskConstants.DOWNLOAD_AUDIO_TASK to 3)
        override fun getPanoramasTasks() = emptyList<Pair<ServiceTask, Int>>()
        override fun getMapOfflineTasks() = listOf<Pair<ServiceTask, Int>>(TreespotTaskConstants.DOWNLOAD_MAP_TASK to 1)
    }

    @Test
    fun wifiOnlyAndEachDataTypeAreStoredAndDecideTheRequestedTasks() {
        TreespotApplication.application = RuntimeEnvironment.getApplication()
        val preferences = CachedSynchronizationPreferences()
        assertFalse(preferences.synchronizeOverWifiOnly())
        assertEquals(emptyList<Any>(), Provider(preferences).getOfflineDataServiceTasks())

        preferences.putSynchronizeOverWifi(true)
        preferences.putSynchronizeValue(OfflineDataType.PHOTOS, true)
        preferences.putSynchronizeValue(OfflineDataType.MAP, true)
        preferences.putSynchronizeValue(OfflineDataType.MAP, false)

        val stored = CachedSynchronizationPreferences()
        assertTrue(stored.synchronizeOverWifiOnly())
        assertEquals(listOf(true, false, false), listOf(OfflineDataType.PHOTOS, OfflineDataType.MAP, OfflineDataType.AUDIO_GUIDE_MULTIMEDIA).map(stored::isSynchronized))
        val provider = Provider(stored)
        assertEquals(listOf(TreespotTaskConstants.DOWNLOAD_PICTURES_TASK to 2), provider.getOfflineDataServiceTasks())
        assertEquals(provider.getServiceTasksForType(OfflineDataType.MAP), listOf(TreespotTaskConstants.DOWNLOAD_MAP_TASK to 1))
        assertEquals(emptyList<Any>(), provider.getSynchronizedServiceTasks(OfflineDataType.MAP))
    }
}
