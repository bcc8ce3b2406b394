/*
 * Plays a YouTube video full screen: the id comes from the "youVideoId" intent extra and goes to
 * YouTubeServicesClass together with the player fragment declared in the layout.
 */
package com.cyveren.app.Views.Event

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.android.youtube.player.YouTubePlayerFragment
import com.cyveren.app.R
import com.cyveren.app.Views.YouTubeServicesClass

class YouTubeVideoActivity : AppCompatActivity() {

    val youtube = YouTubeServicesClass()
    lateinit var youtubeFrag : YouTubePlayerFragment

    override fun onBackPressed() {
        super.onBackPressed()
        this.finish()

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.youtube_video)


        // Null when the extra is missing.
        val youTubeVideo = intent.getStringExtra("youVideoId")

        // The platform fragmentManager is needed because YouTubePlayerFragment is a framework
        // fragment.
        youtubeFrag = fragmentManager.findFragmentById(R.id.youtubeFragment) as YouTubePlayerFragment

        youtube.playVideo(youTubeVideo, youtubeFrag)

    }
}
