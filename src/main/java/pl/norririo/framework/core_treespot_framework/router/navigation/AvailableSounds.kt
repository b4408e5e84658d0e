/*
 * Drains the sound sets queued in the AudioManager and maps each to a SoundResCollection of
 * resource ids, one id per sound type via SoundResTranslator; since getAudio clears its queue,
 * each queued set is returned once.
 */
package pl.norririo.framework.core_treespot_framework.router.navigation

import android.content.Context

class AvailableSounds(
    private val context: Context,
    private val audioManager: AudioManager
) {

    fun getSounds(): List<SoundResCollection> {
        val soundList = audioManager.getAudio()
        val translator = SoundResTranslator(context)
        return mutableListOf<SoundResCollection>().apply {
            for (soundSet in soundList) {
                val soundsIds = mutableListOf<Int>().apply {
                    for (sound in soundSet.soundsCollection) {
                        add(
                            translator.translate(sound)
                        )
                    }
                }
                add(SoundResCollection(soundsIds))
            }
        }
    }

}
