/*
 * Fragment base that lets callers queue work for a chosen lifecycle step. Each callback (onStart,
 * onCreateView, onViewCreated, onViewMeasured, onStop, onDestroy) calls runAndClear on its own
 * transmitter. onDestroy then calls clearAndDestroy on every transmitter except startTransmitter.
 * It also checks bundles for task constants, finishes the host activity, and suspends until the
 * first last-known location arrives.
 */
package pl.norririo.framework.core.base.postableFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import pl.norririo.framework.core.base.AbstractViewMeasureFragment
import pl.norririo.framework.core.extensions.taskExists
import pl.norririo.library.location_provider_library.location.LocationState

abstract class AbstractPostFragment : AbstractViewMeasureFragment() {

    /**
     * Each transmitter is created lazily on first access and bound to this fragment.
     */
    val startTransmitter: FragmentTransmitter by lazy { FragmentTransmitter(this) }
    val onCreateViewTransmitter: FragmentTransmitter by lazy { FragmentTransmitter(this) }
    val onViewCreatedTransmitter: FragmentTransmitter by lazy { FragmentTransmitter(this) }
    val onViewMeasuredTransmitter: FragmentTransmitter by lazy { FragmentTransmitter(this) }
    val onDestroyTransmitter: FragmentTransmitter by lazy { FragmentTransmitter(this) }
    val onStopTransmitter: FragmentTransmitter by lazy { FragmentTransmitter(this) }

    open fun onNewIntentArrived(arguments: Bundle?) {
        //Override me
    }

    override fun onStart() {
        super.onStart()
        startTransmitter.runAndClear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Runs after the superclass has created the view and before the view is returned.
        onCreateViewTransmitter.runAndClear()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreatedTransmitter.runAndClear()
    }

    override fun onViewMeasured(view: View, savedInstanceState: Bundle?) {
        super.onViewMeasured(view, savedInstanceState)
        onViewMeasuredTransmitter.runAndClear()
    }

    override fun onStop() {
        super.onStop()
        onStopTransmitter.runAndClear()
    }

    /**
     * The destroy queue runs first, so blocks posted for onDestroy still execute before the
     * transmitters are cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        onDestroyTransmitter.runAndClear()
        onCreateViewTransmitter.clearAndDestroy()
        onViewCreatedTransmitter.clearAndDestroy()
        onStopTransmitter.clearAndDestroy()
        onViewMeasuredTransmitter.clearAndDestroy()
        onDestroyTransmitter.clearAndDestroy()
    }

    /**
     * Defaults to this fragment's arguments. A null bundle gives false.
     */
    fun taskExists(
            taskConstant: String,
            bundle: Bundle? = arguments
    ): Boolean = bundle?.taskExists(taskConstant) ?: false

    /**
     * This should be used when we are sure that fragment's container is activity
     */
    protected fun finishActivity() {
        // The as? cast yields null when the context is missing or not an AppCompatActivity, so
        // nothing is finished then.
        val activity = (context as? AppCompatActivity)
        activity?.finish()
    }

    /**
     * Wraps the Rx stream in a coroutine. take(1) means only the first emission resumes it, and an
     * error resumes with that exception.
     */
    suspend fun loadLastUserLocation(): LocationState = suspendCancellableCoroutine { cont ->
        val disposable = getLastUserLocation().take(1).subscribe(
                { cont.resume(it) },
                { cont.resumeWithException(it) })

        // Disposing on cancellation ends the subscription when the waiting coroutine is cancelled.
        cont.invokeOnCancellation {
            disposable.dispose()
        }
    }
}
