/*
 * Loads a YouTube video by id into either a support-library or a framework player fragment. Both
 * methods initialize the fragment asynchronously. On success, each stores the delivered player in
 * the shared player field before loading the video.
 */
package com.cyveren.app.Views

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayerFragment
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.google.android.youtube.player.YouTubePlayer

class YouTubeServicesClass {

    /**
     * Set only after a successful initialization. Reading it earlier throws, and any later
     * successful call replaces it.
     */
    lateinit var player: YouTubePlayer

    // Method to Play Fragment YouTube Video in Android
    fun playFragVideo(videoId: String, youTubePlayerFragment: YouTubePlayerSupportFragment) {
        youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", object : YouTubePlayer.OnInitializedListener {
            // On failure the player stays unset and no video loads.
            override fun onInitializationFailure(provider: YouTubePlayer.Provider, youTubeInitializationResult: YouTubeInitializationResult) {}
            override fun onInitializationSuccess(provider: YouTubePlayer.Provider, activeYoutubePlayer: YouTubePlayer, wasRestored: Boolean) {
                player = activeYoutubePlayer
                activeYoutubePlayer.loadVideo(videoId)
            }
        })
    }

    // Method to Play YouTube Video in Android
    fun playVideo(videoId: String, youTubePlayerFragment: YouTubePlayerFragment) {
        youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", object : YouTubePlayer.OnInitializedListener {
            override fun onInitializationFailure(provider: YouTubePlayer.Provider, youTubeInitializationResult: YouTubeInitializationResult) {}
            override fun onInitializationSuccess(
                    provider: YouTubePlayer.Provider, activeYoutubePlayer: YouTubePlayer,
                    wasRestored: Boolean) {
                player = activeYoutubePlayer
                // Unlike playFragVideo, this path switches the player to fullscreen before
                // loading.
                activeYoutubePlayer.setFullscreen(true)
                activeYoutubePlayer.loadVideo(videoId)
            }
        })
    }



}
