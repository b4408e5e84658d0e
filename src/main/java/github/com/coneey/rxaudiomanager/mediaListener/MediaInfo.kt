package github.com.coneey.rxaudiomanager.mediaListener

/**
 * One emission of the player: its state, the media length and the position, both in milliseconds.
 */
data class MediaInfo(val state: MediaState, val duration: Int, val currentTimeMilis: Int) {
    /** Position in whole seconds. */
    val currentTime: Int get() = currentTimeMilis / 1000
}
