/*
 * Holds app-wide volume and mute state and passes each change on to the registered
 * VolumeControllers. A controller added with addListener immediately gets the current left and
 * right volumes, then volumeOn or volumeOff according to isMuted, so it starts out in sync.
 */
package pl.norririo.library.soundManagerLibrary

object SoundSettings : VolumeController {

    var isMuted = false
        private set

    internal var leftVolume = 0.7f
        private set
    internal var rightVolume = 0.7f
        private set

    internal var defaultVolume = 0.7f
        private set

    internal val controllers: MutableList<VolumeController> = ArrayList()

    override fun setLeftVolume(leftVolume: Float) {
        // check throws IllegalStateException for values outside 0..1, before any state or
        // controller changes.
        check(leftVolume >= 0f && leftVolume <= 1f)
        this.leftVolume = leftVolume
        controllers.forEach {
            it.setLeftVolume(leftVolume)
        }
    }

    override fun setRightVolume(rightVolume: Float) {
        check(rightVolume >= 0f && rightVolume <= 1f)
        this.rightVolume = rightVolume
        controllers.forEach {
            it.setRightVolume(rightVolume)
        }
    }

    /**
     * Only the mute flag changes; the stored left and right volumes stay as they are.
     */
    override fun volumeOn() {
        isMuted = false
        controllers.forEach(VolumeController::volumeOn)
    }

    override fun volumeOff() {
        isMuted = true
        controllers.forEach(VolumeController::volumeOff)
    }

    fun addListener(controller: VolumeController) {
        controllers.add(controller)
        controller.setLeftVolume(leftVolume)
        controller.setRightVolume(rightVolume)

        if (isMuted) controller.volumeOff() else controller.volumeOn()
    }

    fun removeListener(controller: VolumeController) {
        controllers.remove(controller)
    }
}
