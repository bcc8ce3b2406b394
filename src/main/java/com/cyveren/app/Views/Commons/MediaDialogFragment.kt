/*
 * Shows a full-screen preview of a list of media URIs: images in a PhotoView, videos in an
 * ExoPlayer PlayerView, with a horizontal thumbnail strip underneath. The URIs come from the
 * fragment arguments and feed both the thumbnail adapter and the preview. Thumbnail taps arrive as
 * "show" events on the shared emitter and go to showMediaPreview, which stops any playing video,
 * picks the image or video path by MIME type and records selectedMediaPosition for the delete
 * button. The player is built and released around onStart/onStop or onResume/onPause depending on
 * SDK level, and playbackPosition and currentWindow carry its position across each release.
 * Sending merges the URIs into the host activity's view model under the page key and closes the
 * dialog.
 */
package com.cyveren.app.Views.Commons

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Utils.SpacingItemDecoration
import com.cyveren.app.Utils.getMimeType
import com.cyveren.app.Utils.validateMediaUrisFromIntent
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Home.MediaThumbnailAdapter
import org.jetbrains.anko.toast

class MediaDialogFragment : DialogFragment() {
    lateinit var player: SimpleExoPlayer
    lateinit var mediaGalleryUris: MutableList<Uri>
    lateinit var emitter: EventEmitter
    lateinit var mediaSource: ProgressiveMediaSource
    lateinit var thumbnailAdapter: MediaThumbnailAdapter

    /**
     * Written by releasePlayer and read back by seekTo in initializePlayer, so a recreated player
     * resumes where the old one stopped.
     */
    var playbackPosition: Long = 0
    var currentWindow: Int = 0
    lateinit var dataSourceFactory: DataSource.Factory

    /**
     * Stays -1 until the first preview is shown; the delete handler uses it as the list index to
     * remove.
     */
    var selectedMediaPosition = -1

    private fun initializePlayer() {
        player = SimpleExoPlayer.Builder(activity!!, DefaultRenderersFactory(activity!!)).setTrackSelector(DefaultTrackSelector()).setLoadControl(DefaultLoadControl()).build()
        player.playWhenReady = false
        player.seekTo(currentWindow, playbackPosition)
        requireView().findViewById<PlayerView>(R.id.vid_video).player = player
        registerPlayerListener()
        // Only a video preview sets mediaSource and makes the video view visible, so while an
        // image is showing the new player stays idle.
        if (::mediaSource.isInitialized && requireView().findViewById<PlayerView>(R.id.vid_video).visibility == View.VISIBLE) {
            player.prepare(mediaSource, false, false)
        }
    }

    private fun registerPlayerListener() {
        player.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                when (playbackState) {
                    Player.STATE_READY -> {
                        val playerView = requireView().findViewById<PlayerView>(R.id.vid_video)
                        val progressBar = playerView.findViewById<ProgressBar>(R.id.progress_bar)
                        progressBar.visibility = View.GONE
                    }
                    // When playback ends it rewinds to the start and reapplies the playWhenReady
                    // value passed to the callback, so the clip can be played again from the
                    // beginning.
                    Player.STATE_ENDED -> {
                        player.playWhenReady = playWhenReady
                        player.seekTo(0)
                    }
                }
            }
        })
    }

    /**
     * Request code that onActivityResult must match before it accepts picked media.
     */
    val PICK_MEDIA = 33

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen)
        emitter = EventEmitter()
        // Built once here and reused by showVideoPreview for every video source.
        dataSourceFactory = DefaultDataSourceFactory(activity!!, "MediaGallerView")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_media_dialog, container, false)
        return view
    }

    // From API 24 the player lives between onStart and onStop, below that between onResume and onPause
    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            releasePlayer()
        }
    }

    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT > 23) {
            initializePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // On API 24 and above this branch runs only when onStart has not yet created a player.
        if (Util.SDK_INT <= 23 || !::player.isInitialized) {
            initializePlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= 23) {
            releasePlayer()
        }
    }

    private fun releasePlayer() {
        // The current position is kept only while the player is not idle, so an idle player leaves
        // the last saved position unchanged.
        if (player.playbackState != Player.STATE_IDLE) {
            playbackPosition = player.currentPosition
        }
        currentWindow = player.currentWindowIndex
        player.release()
    }

    /**
     * Stops playback without releasing the player, so the same instance can be reused by the next
     * preview, and drops the previous media source.
     */
    private fun stopPlayer() {
        if (::player.isInitialized) {
            player.stop()
        }
        if (::mediaSource.isInitialized) {
            mediaSource.releaseSource { _, _ -> }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both "page" and "mediaUris" must be present in the arguments, or the !! operators throw.
        val page = arguments!!.getString("page")!!
        mediaGalleryUris = arguments!!.getSerializable("mediaUris") as MutableList<Uri>
        thumbnailAdapter = MediaThumbnailAdapter(emitter, this.mediaGalleryUris)

        // Opens on the newest item; this indexes size - 1, so the list needs at least one URI.
        showLastMediaPreview()
        requireView().findViewById<RecyclerView>(R.id.list_gallery).apply {
            this.adapter = thumbnailAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(SpacingItemDecoration(10, 0))
        }

        view.findViewById<ImageView>(R.id.img_delete_icon).setOnClickListener {
            if (mediaGalleryUris.isEmpty()) return@setOnClickListener
            // Example: with 3 items and index 2 selected, the flag is true and the selection moves
            // to 1 after removal; with index 0 selected it stays 0, which now points at the old
            // second item.
            val isDeletingLatestPhoto = (selectedMediaPosition == mediaGalleryUris.size - 1)
            mediaGalleryUris.removeAt(selectedMediaPosition)
            thumbnailAdapter.notifyItemRemoved(selectedMediaPosition)
            if (mediaGalleryUris.size == 0) {
                requireView().findViewById<PhotoView>(R.id.img_photo).visibility = View.GONE
                requireView().findViewById<PlayerView>(R.id.vid_video).visibility = View.GONE
            } else {
                // The follow-up preview is triggered by clicking the thumbnail's image; if the
                // RecyclerView has no bound view holder at that position, the null-safe chain does
                // nothing and the old preview stays.
                if (isDeletingLatestPhoto) {
                    selectedMediaPosition--
                }
                (requireView().findViewById<RecyclerView>(R.id.list_gallery).findViewHolderForAdapterPosition(selectedMediaPosition) as MediaThumbnailAdapter.MediaViewHolder?)?.view?.findViewById<View>(R.id.img_photo)?.callOnClick()
            }
        }
        requireView().findViewById<ImageView>(R.id.btn_send).setOnClickListener {
            if (mediaGalleryUris.size == 0) {
                it.context.toast("Please capture/select media to post to events")
            } else {
                // Appends this dialog's URIs to whatever list the view model already holds, or to
                // a new empty list, then stores the result paired with this dialog's page.
                val pageUris =
                    ((activity as BaseActivity<*>).vm.pageMediaUris.value?.second as MutableList<Uri>? ?: mutableListOf<Uri>()).apply {
                        addAll(mediaGalleryUris)
                    }
                (activity as BaseActivity<*>).vm.pageMediaUris.value = page to pageUris
                dismiss()
            }
        }

        emitter.on<Int?>("show") {
            // An index past the end falls back to 0; for example, with 2 items an event value of 5
            // shows item 0. A null value throws because of !!.
            val position = if (it!! <= mediaGalleryUris.size - 1) it else 0
            val uri = mediaGalleryUris[position]
            showMediaPreview(position, uri)
        }
    }

    private fun showLastMediaPreview() {
        // For 4 URIs this is 3; the strip scrolls to that item and it becomes the preview.
        val lastUrlIndex = mediaGalleryUris.size - 1
        requireView().findViewById<RecyclerView>(R.id.list_gallery).scrollToPosition(lastUrlIndex)
        showMediaPreview(lastUrlIndex, mediaGalleryUris[lastUrlIndex])
    }

    private fun showMediaPreview(position: Int, uri: Uri) {
        stopPlayer()
        val mimeType = getMimeType(activity!!, uri)
        // If the MIME type starts with neither "image" nor "video", the preview views are left as
        // they were but the position is still recorded.
        if (mimeType.startsWith("image")) {
            showImagePreview(uri)
        } else if (mimeType.startsWith("video")) {
            showVideoPreview(uri)
        }
        selectedMediaPosition = position
    }

    private fun showImagePreview(uri: Uri) {
        requireView().findViewById<PhotoView>(R.id.img_photo).visibility = View.VISIBLE
        requireView().findViewById<PlayerView>(R.id.vid_video).visibility = View.GONE
        requireView().findViewById<PhotoView>(R.id.img_photo).loadImage(uri)
    }

    private fun showVideoPreview(uri: Uri) {
        requireView().findViewById<PhotoView>(R.id.img_photo).visibility = View.GONE
        requireView().findViewById<PlayerView>(R.id.vid_video).visibility = View.VISIBLE
        // The spinner stays visible until the player listener sees STATE_READY and hides it.
        requireView().findViewById<PlayerView>(R.id.vid_video).findViewById<ProgressBar>(R.id.progress_bar).visibility =
            View.VISIBLE
        mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
        // Preparing is posted to the view's queue, so it runs after this method returns rather
        // than during it. Both flags are false, so the position and state set by seekTo are kept.
        requireView().findViewById<PlayerView>(R.id.vid_video).post {
            player.prepare(mediaSource, false, false)
            player.playWhenReady = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are ignored unless the request code is PICK_MEDIA, the result is RESULT_OK and
        // an Intent came back.
        if (resultCode != RESULT_OK || requestCode != PICK_MEDIA || null == data) return
        val uris = validateMediaUrisFromIntent(activity!!, data)
        if (uris.isEmpty()) return
        mediaGalleryUris.addAll(uris)
        // The adapter gets the whole updated list, and the newest added item becomes the preview.
        thumbnailAdapter.updateList(mediaGalleryUris)
        showLastMediaPreview()
    }
}
