/*
 * Bridges SoundPool's load-complete callback to coroutines. A caller suspends under the sample id
 * that SoundPool.load returned. The listener resumes that continuation with the id when the status
 * is 0, and with SoundPoolLoadException otherwise.
 */
package pl.norririo.library.soundManagerLibrary

import android.media.SoundPool
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SoundLoader : SoundPool.OnLoadCompleteListener {
    private val continuations = HashMap<Int, CancellableContinuation<Int>>()

    @Synchronized
    suspend fun loadResource(expectedSampleId: Int) = suspendCancellableCoroutine<Int> { cont ->
        continuations[expectedSampleId] = cont
    }

    override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) =
        continuations[sampleId]?.run {
            if (status == 0)
                resume(sampleId)
            else
                resumeWithException(SoundPoolLoadException(status))
        } ?: Unit

    /**
     * Cancels each suspended loader so no coroutine keeps waiting once the pool is gone.
     */
    fun release() {
        for (continuation in continuations.values) {
            continuation.cancel()
        }
        continuations.clear()
    }
}
