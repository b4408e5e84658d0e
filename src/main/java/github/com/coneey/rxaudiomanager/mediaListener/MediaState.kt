package github.com.coneey.rxaudiomanager.mediaListener

/**
 * State of the player: EMPTY before anything is loaded, PREPARING while a loaded source gets ready,
 * then RUNNING, PAUSED, STOPPED (ready at the start, or stopped) and COMPLETED at the end of the media.
 */
enum class MediaState {
    /**
     * A player error also leads back to EMPTY, so the source must be loaded again.
     */
    EMPTY, PREPARING, RUNNING, PAUSED, STOPPED, COMPLETED
}
