package pl.norririo.framework.core.taskSystem

import android.content.Intent

import java.net.UnknownHostException
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import pl.norririo.framework.core.extensions.checkInternetConnection
import pl.norririo.framework.core.extensions.getServiceTaskWeight
import pl.norririo.framework.core.taskSystem.ServiceTaskConstants.CANCEL
import pl.norririo.framework.core.taskSystem.TaskServiceState.ERROR
import pl.norririo.framework.core.taskSystem.TaskServiceState.IDLE
import pl.norririo.framework.core.taskSystem.TaskServiceState.WORKING
import pl.norririo.library.mvvm.architecture.error.NoInternetException
import pl.norririo.library.mvvm.architecture.error.RequestFailure

abstract class ExecuteBackgroundTaskService: GatherBackgroundTaskService(), CoroutineScope {
    protected var currentTask: BackgroundTask? = null
    private var serviceStarted = false
    private val job = Job()
    override val coroutineContext = Dispatchers.IO + job

    abstract fun getEmitter(): TaskEmitter

    open val baseTaskReceiver: (TaskState) -> Unit = { getEmitter().pushTaskState(it) }

    /**
     * If set to true, the service is stopped when the application's task is removed
     * @default true*/
    open val removeWithApplication = true

    private val tasksQueue: Queue<BackgroundTask> = ConcurrentLinkedQueue()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val bundle = intent?.extras
        when {
            bundle != null -> {
                // pick tasks from the bundle
                if (bundle.getServiceTaskWeight(CANCEL) > 0) {
                    stopTaskService()
                    getEmitter().pushServiceState(IDLE)
                    return START_NOT_STICKY
                } else {
                    tasksQueue.addAll(
                        pickTasks(bundle)
                    )
                }
                // Only one loop runs at a time; tasks added while it runs are taken by the loop's
                // isNotEmpty check.
                if (!serviceStarted) {
                    /*starts execution of the queued tasks*/
                    executeServiceTasks()
                    serviceStarted = true
                } else {
                    /*already running - the new tasks are picked up by the running loop*/
                    getEmitter().pushServiceState(WORKING(
                        tasksQueue.map { task ->
                            task.serviceTask
                        }
                    ))
                }
            }
            else -> {
                return super.onStartCommand(intent, flags, startId)
            }
        }

        // Intents with extras are not sticky, while those without fall back to the parent's return
        // value.
        return START_STICKY_COMPATIBILITY
    }

    /**
     * Executes tasks gathered in [tasksQueue]
     * Pushes task state using [getEmitter] and stops the service when the queue is processed*/
    private fun executeServiceTasks() {
        launch {
            while (tasksQueue.isNotEmpty()) {
                // After job.cancel this stops before the next task, and before publishing it, but
                // it does not end a task that is already running.
                if (!isActive) {
                    break
                }

                // Publishes the whole remaining queue, with the current task first, before each
                // task runs.
                val tasks = tasksQueue.map { it.serviceTask }
                getEmitter().pushServiceState(WORKING(tasks))
                // peek leaves the task in the queue until it finishes, so a break keeps it among
                // the unfinished tasks.
                val task = tasksQueue.peek()

                try {
                    currentTask = task
                    executeTask(task)
                } catch (t: Throwable) {
                    t.printStackTrace()
                    // A failure in a task that does not break execution is treated like a success,
                    // and the loop moves on.
                    val breakExecution = takeCareOfError(task, t)
                    if(breakExecution) {
                        onErrorInImportantTask(t)
                        break
                    }
                }
                // Removes the head only after it has been handled, whether it succeeded or failed
                // without breaking execution.
                tasksQueue.remove()
            }

            serviceStarted = false

            // A non-empty queue here means a break or a cancellation left tasks unrun.
            with(tasksQueue) {
                when {
                    isEmpty() -> onTaskExecutedSuccessfully()
                    isActive -> {
                        val backgroundTasks = toList()
                        onSomeTasksFailed(backgroundTasks)
                    }
                    // A cancelled run was ended by the cancel itself.
                    else -> Unit
                }
            }
        }
    }

    open fun onErrorInImportantTask(t: Throwable) {
        getEmitter().pushServiceState(ERROR(RequestFailure(t)))
    }

    /**
     * Method is being called when some tasks failed and were not executed
     * Logs the unfinished tasks and stops the service*/
    open fun onSomeTasksFailed(unfinishedTasks: List<BackgroundTask>) {
        ServiceLogger.log("Service unfinished ${unfinishedTasks.size} tasks")
        ServiceLogger.logTasks(unfinishedTasks)
        stopTaskService()
    }

    /**
     * Called when all tasks were finished and [tasksQueue] is empty*/
    open fun onTaskExecutedSuccessfully() {
        ServiceLogger.log("Service finished all tasks")
        getEmitter().apply {
            pushServiceState(IDLE)
        }
        stopTaskService()
    }

    /**
     * Executes given [task]
     * Calls [doBeforeExecution] before*/
    open fun executeTask(task: BackgroundTask) {
        doBeforeExecution(task)
        /*checks if task needs internet -
        only tasks needing it stop when there's no internet*/

        if (task.needsInternetConnection) {
            // Blocks the IO thread until the connection check completes.
            val connectionAvailable = checkInternetConnection().blockingGet()
            when {
                !connectionAvailable -> {
                    // Reports an ERROR with 503 and then throws, so takeCareOfError decides
                    // whether the rest of the queue still runs.
                    getEmitter().pushServiceState(ERROR(RequestFailure(UnknownHostException()), 503))
                    throw NoInternetException(this)
                }
                else -> task.execute(
                    taskStateReceiver = baseTaskReceiver,
                    errorReceiver = { getEmitter().pushServiceState(it) })
            }
        }
        else {
            task.execute(
                taskStateReceiver = baseTaskReceiver,
                errorReceiver = { getEmitter().pushServiceState(it) }
            )
        }
    }

    /**
     * Called when task has thrown an error and stopped execution
     * ^ It is a good place to do your hard job of managing what has been done ^
     *
     * By default it returns true only if task breaks execution on failure
     * Override to change the behaviour*/
    open fun takeCareOfError(task: BackgroundTask, throwable: Throwable): Boolean {
        task.doOnError(throwable)
        // The task's cleanup runs first, and only then is the break flag returned.
        return task.breakExecutionIfFails
    }

    open fun doBeforeExecution(task: BackgroundTask) {
        //overriding classes can use this method to show Notification, gather some data etc.
    }

    /**
     * Stops service when app is terminated*/
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        if (removeWithApplication) {
            stopTaskService()
        }
    }

    /**
     * Interrupts the current task, hides the progress
     * and calls [job] cancel method to stop a job*/
    override fun stopTaskService() {
        ServiceLogger.log("Service is stoping")
        // Marks the running task so its later states are dropped; the task code itself keeps
        // running.
        currentTask?.isInterrupted = true
        getEmitter().apply {
            // Sends an empty state with showInProgressBar false to hide the progress display.
            taskStateRelay.pushToRelay(
                TaskState("").apply {
                    showInProgressBar = false
                }
            )
            // After the job is cancelled, launch no longer starts work in this scope, so a later
            // executeServiceTasks call on this instance does nothing.
            job.cancel()
        }

        stopSelf()
    }
}
