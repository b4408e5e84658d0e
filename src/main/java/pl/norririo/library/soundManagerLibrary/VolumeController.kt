/*
 * Receives per-channel volume changes and mute toggles, as SoundSettings sends them.
 */
package pl.norririo.library.soundManagerLibrary

interface VolumeController {
    fun setLeftVolume(leftVolume: Float)
    fun setRightVolume(rightVolume: Float)
    fun volumeOn()
    fun volumeOff()
}
