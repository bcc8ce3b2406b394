package com.cyveren.app.Views

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayerFragment
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.google.android.youtube.player.b_2

class YouTubeServicesClass {

    /**
     * This is set only after a successful initialization. Reading it earlier throws
     * UninitializedPropertyAccessException, and each later success replaces it.
     */
    lateinit var player: b_2

    // Method to Play Fragment YouTube Video in Android
    fun playFragVideo(videoId: String, youTubePlayerFragment: YouTubePlayerSupportFragment) {
        youTubePlayerFragment.a("YOUR_YOUTUBE_API_KEY", object : b_2.a_2 {
            // A failure is ignored: player stays unset and nothing plays.
            override fun onInitializationFailure(provider: b_2.b_3, youTubeInitializationResult: YouTubeInitializationResult) {}
            override fun onInitializationSuccess(provider: b_2.b_3, activeYoutubePlayer: b_2, wasRestored: Boolean) {
                player = activeYoutubePlayer
                activeYoutubePlayer.a(videoId)
            }
        })
    }

    // Method to Play YouTube Video in Android
    fun playVideo(videoId: String, youTubePlayerFragment: YouTubePlayerFragment) {
        youTubePlayerFragment.a("YOUR_YOUTUBE_API_KEY", object : b_2.a_2 {
            override fun onInitializationFailure(provider: b_2.b_3, youTubeInitializationResult: YouTubeInitializationResult) {}
            override fun onInitializationSuccess(
                    provider: b_2.b_3, activeYoutubePlayer: b_2,
                    wasRestored: Boolean) {
                player = activeYoutubePlayer
                activeYoutubePlayer.a(true)
                activeYoutubePlayer.a(videoId)
            }
        })
    }



}
