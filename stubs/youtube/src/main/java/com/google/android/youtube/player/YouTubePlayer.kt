// Stand-in for the YouTube Android Player API (not served by any registry; the real one plays only
// through the YouTube app on a device). Only the members this project calls.
package com.google.android.youtube.player

interface YouTubePlayer {

    fun setShowFullscreenButton(show: Boolean)

    fun setPlayerStyle(style: PlayerStyle)

    fun loadVideo(videoId: String?)

    enum class PlayerStyle { MINIMAL }

    interface Provider

    interface OnInitializedListener {
        fun onInitializationSuccess(provider: Provider?, youTubePlayer: YouTubePlayer?, restored: Boolean)
        fun onInitializationFailure(provider: Provider?, errorReason: YouTubeInitializationResult?)
    }
}
