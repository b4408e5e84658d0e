// Stand-in for the YouTube Android Player API (see YouTubePlayer.kt). Only the members this project calls.
package com.google.android.youtube.player

import android.app.Fragment
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Plays nothing: once started, it hands the listener given to [initialize] a player, and shows the
 * id of the video that player is asked to load.
 */
open class YouTubePlayerFragment : Fragment(), YouTubePlayer.Provider {

    private var listener: YouTubePlayer.OnInitializedListener? = null
    private var videoView: TextView? = null

    /** The video the player was last asked to load. */
    var videoId: String? = null
        private set

    fun initialize(developerKey: String, listener: YouTubePlayer.OnInitializedListener) {
        // The key goes unused in this stub, which never checks it, unlike the YouTube API.
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            text = videoId.orEmpty()
            videoView = this
        }

    override fun onStart() {
        super.onStart()
        listener?.onInitializationSuccess(this, Player(), false)
        listener = null
    }

    private inner class Player : YouTubePlayer {
        override fun setShowFullscreenButton(show: Boolean) = Unit

        override fun setPlayerStyle(style: YouTubePlayer.PlayerStyle) = Unit

        override fun loadVideo(videoId: String?) {
            this@YouTubePlayerFragment.videoId = videoId
            videoView?.text = videoId.orEmpty()
        }
    }
}
