// Stand-in for the YouTube Android Player API (see YouTubePlayer.kt). Only the members this project calls.
package com.google.android.youtube.player

enum class YouTubeInitializationResult { SERVICE_VERSION_UPDATE_REQUIRED }
