/*
 * Loads sound resources and plays, stops, pauses and resumes streams; by default start loops
 * forever.
 */
package pl.norririo.library.soundManagerLibrary

interface SoundManager {
    suspend fun loadResource(resource: Int, priority: Int = 1): Int
    fun start(soundId: Int, loop: Int = -1): Int
    fun stop(streamId: Int)
    fun pauseAll()
    fun resumeAll()
    fun onCleared()
}
