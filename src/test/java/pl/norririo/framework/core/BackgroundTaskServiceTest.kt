package pl.norririo.framework.core

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import java.util.concurrent.TimeUnit
import kotlinx.android.parcel.Parcelize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pl.norririo.framework.core.extensions.getServiceTask
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ExecuteBackgroundTaskService
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.ServiceTaskConstants
import pl.norririo.framework.core.taskSystem.TaskEmitter
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core.taskSystem.TaskType

@RunWith(RobolectricTestRunner::class)
class BackgroundTaskServiceTest {

    @Parcelize
    class Key(override val key: String, override val type: TaskType = TaskType.MAP) : ServiceTask

    class RecordingTask(key: String, private val done: MutableList<String>) : BackgroundTask(Key(key)) {
        override fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
            done += serviceTask.key
        }
    }

    class TestService : ExecuteBackgroundTaskService() {
        val done = mutableListOf<String>()
        private val emitter = object : TaskEmitter() {}
        override fun getEmitter(): TaskEmitter = emitter
        override fun loadTaskList(extras: Bundle) = listOf("a", "b", "c").map { RecordingTask(it, done) }
    }

    private fun start(service: Service, bundle: Bundle) =
        service.onStartCommand(Intent().putExtras(bundle), 0, 1)

    @Test
    fun runsTheTasksOfTheBundleByWeightAndStopsOnCancel() {
        val service = Robolectric.buildService(TestService::class.java).create().get()
        val bundle = Bundle().putServiceTask(Key("a"), 1).putServiceTask(Key("c"), 3)

        // Heavier tasks first; a task without a weight in the bundle is left out.
        assertEquals(listOf("c", "a"), service.pickTasks(bundle).map { it.serviceTask.key })
        // The task itself travels beside its weight, through a parcel too.
        val parcel = Parcel.obtain().apply { writeBundle(bundle); setDataPosition(0) }
        val copy = parcel.readBundle(javaClass.classLoader)!!
        assertEquals("c", copy.getServiceTask("c")!!.key)
        val all = Bundle().putServiceTask(ServiceTaskConstants.START_ALL)
        assertEquals(listOf("a", "b", "c"), service.pickTasks(all).map { it.serviceTask.key })

        start(service, bundle)
        service.getEmitter().observeServiceState.filter { it === TaskServiceState.IDLE }
            .timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("c", "a"), service.done)

        val cancelled = Robolectric.buildService(TestService::class.java).create().get()
        val result = start(cancelled, Bundle().putServiceTask(ServiceTaskConstants.CANCEL).putServiceTask(Key("b")))
        assertEquals(Service.START_NOT_STICKY, result)
        assertSame(TaskServiceState.IDLE, cancelled.getEmitter().observeServiceState.blockingFirst())
        assertTrue(cancelled.done.isEmpty())
    }
}
