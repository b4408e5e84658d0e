package pl.norririo.library.android_utils_library

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * What a background task started by doAsync knows: its receiver, held weakly so the task does not
 * keep it alive.
 */
class AsyncContext<T> internal constructor(val weakRef: WeakReference<T>)

/**
 * A cached pool: threads are made as needed and reclaimed when idle. An exception in a task ends
 * up in its Future and is not thrown.
 */
private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool()
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs the task on a background thread.
 */
fun <T> T.doAsync(task: AsyncContext<T>.() -> Unit): Future<*> {
    val context = AsyncContext(WeakReference(this))
    // Only the weak reference goes to the task, so the receiver can be collected while it runs.
    return backgroundExecutor.submit { context.task() }
}

/**
 * Runs f on the main thread with the receiver, unless that is gone; false then.
 */
fun <T> AsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val receiver = weakRef.get() ?: return false
    // From here on the receiver is held strongly until f has run.
    mainHandler.post { f(receiver) }
    return true
}
