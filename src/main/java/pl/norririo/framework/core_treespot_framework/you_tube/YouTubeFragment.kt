/*
 * Player fragment that initializes the YouTube player on construction with itself as listener,
 * then plays the video named by its arguments once initialization succeeds. On failure it either
 * opens the mobile YouTube page for that video or shows an error toast.
 */
package pl.norririo.framework.core_treespot_framework.you_tube

import android.content.Intent
import android.net.Uri

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerFragment

import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.library.android_utils_library.getURL
import pl.norririo.library.view_utils_library.longToast

class YouTubeFragment : YouTubePlayerFragment(), YouTubePlayer.OnInitializedListener {
    private val DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY"

    init {
        initialize(DEVELOPER_KEY, this)
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, youTubePlayer: YouTubePlayer?, restored: Boolean) {
        // Hides the fullscreen button and uses the minimal style before loading; with null
        // arguments, loadVideo receives null.
        youTubePlayer?.let {
            it.setShowFullscreenButton(false)
            it.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL)

            val url = arguments?.getURL()
            it.loadVideo(url)
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, errorReason: YouTubeInitializationResult?) {
        // Outdated YouTube service: open the video on the mobile site instead
        if (errorReason == YouTubeInitializationResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("http://m.youtube.com/watch?v=" + arguments?.getURL())
            startActivityForResult(intent, 634345)
        } else {
            // Any other failure reason only shows a toast; nothing is retried.
            val errorMessage = getString(R.string.error_occurred)
            activity.longToast(errorMessage)
        }
    }
}
