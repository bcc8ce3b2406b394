/*
 * Turns a list of gallery items into RecyclerView pages, first remapping each adapter position
 * through getAdjustedPositon with the starting selection and list size. Photo items get a holder
 * that loads the full image with Glide into a zoomable view and emits "show_full_view" when
 * tapped. Video items get a holder that builds a progressive media source over one shared caching
 * data source factory when bound. Playback runs on a single adapter-wide player that something
 * outside this class must assign, and then drives through onViewHolderInFocus,
 * onViewHolderPlayerReady and onViewHolderOutOfFocus in that order. Each focus method does nothing
 * while the player is unassigned.
 */
package com.cyveren.app.Views.Commons

import android.app.Activity
import android.content.res.Configuration
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.MediaController
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.cyveren.app.Models.GalleryItemType
import com.cyveren.app.Models.IGalleryItem
import com.cyveren.app.NetworkIO.GlideApp
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.CacheDataSourceFactory
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Utils.getAdjustedPositon

import io.sentry.Sentry

class GalleryViewAdapter(
    var galleryList: List<IGalleryItem>,
    val emitter: EventEmitter,
    val activity: Activity,
    val selectedPostion: Int = 0
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Sizes in bytes passed to CacheDataSourceFactory: 1024 * 1024 * 100 = 104,857,600 (100
         * MiB) overall and 1024 * 1024 * 5 = 5,242,880 (5 MiB) per file.
         */
        private const val MAX_CACHE_SIZE = 1024 * 1024 * 100L
        private const val MAX_FILE_SIZE = 1024 * 1024 * 5L
    }

    /**
     * Built lazily at the first video bind, then shared by every video holder.
     */
    val dataSourceFactory: DataSource.Factory by lazy {
        CacheDataSourceFactory(
            activity,
            MAX_CACHE_SIZE,
            MAX_FILE_SIZE
        )
    }

    lateinit var mRecyclerView: RecyclerView
    /**
     * Read once when the adapter is constructed, so a later rotation is not seen by
     * onCreateViewHolder.
     */
    val orientation = activity.resources.configuration.orientation

    /**
     * Only releasePlayer reads these two fields in this class.
     */
    var mMediaPlayer: MediaPlayer? = null
    var mController: MediaController? = null

    /**
     * One player is shared by all video holders: focus prepares it with a holder's source, and
     * losing focus stops and releases it.
     */
    lateinit var player: SimpleExoPlayer
    var isVideoPlayerStarted = false

    override fun getItemViewType(position: Int): Int {
        // Maps photo to 0 and video to 1; any other type gives -1, which onCreateViewHolder also
        // treats as video because it only tests for non-zero.
        val adjustedPostion = getAdjustedPositon(position, selectedPostion, galleryList.size)
        return when (galleryList[adjustedPostion].type) {
            GalleryItemType.photo -> 0
            GalleryItemType.video -> 1
            else -> -1
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        mRecyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val adjustedPostion = getAdjustedPositon(position, selectedPostion, galleryList.size)

        // A type matching neither branch leaves the holder unbound.
        when (galleryList[adjustedPostion].type) {
            // Holders receive the adjusted list index, so the events they emit carry that index
            // rather than the adapter position.
            GalleryItemType.photo -> (holder as ImageViewHolder).bind(
                adjustedPostion,
                galleryList[adjustedPostion]
            )
            GalleryItemType.video -> (holder as VideoItemViewHolder).bind(
                adjustedPostion,
                galleryList[adjustedPostion]
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // video view
        if (viewType != 0) {
            val itemView =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.gallery_video_list_item,
                    parent,
                    false
                )

            // In landscape the video page fills its parent in both dimensions.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                itemView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }

            return VideoItemViewHolder(itemView)
        }

        // photo view
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.full_photo, parent, false)
        return ImageViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return galleryList.size
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        if (holder is VideoItemViewHolder) {
            holder.onViewRecycled()
        }

        // Runs for every recycled holder, photo holders included.
        releasePlayer()
    }

    //-------------View Holder Classes-----------//

    inner class ImageViewHolder constructor(val view: View) :
        RecyclerView.ViewHolder(view) {
        fun bind(
        position: Int,
        galleryItem: IGalleryItem
      ) {
            // SIZE_ORIGINAL loads the full resolution, the memory cache is skipped, and only the
            // original source data is kept on disk.
            val requestOptions = RequestOptions()
                .override(
                    Target.SIZE_ORIGINAL
                )
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)

            GlideApp.with(activity).load(galleryItem.url).apply(requestOptions)
                .into(view.findViewById<PhotoView>(R.id.img_full_photo))

            view.findViewById<PhotoView>(R.id.img_full_photo).apply {
                // A tap on the photo and a tap outside it emit the same event with the same index.
                setOnPhotoTapListener { _, _, _ ->
                    emitter.emit("show_full_view", position)
                }
                setOnOutsidePhotoTapListener {
                    emitter.emit("show_full_view", position)
                }
            }
        }
    }

    inner class VideoItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        lateinit var mediaSource: MediaSource
        lateinit var galleryItem: IGalleryItem

        fun bind(
            position: Int,
            galleryItem: IGalleryItem
        ) {
            // The thumbnail is shown on every bind and is hidden only once onViewHolderPlayerReady
            // runs.
            view.findViewById<ImageView>(R.id.img_thumbnail).visibility = View.VISIBLE

            view.findViewById<ImageView>(R.id.img_thumbnail).also { imageView ->
                imageView.loadImage(galleryItem.thumbnail)
            }

            // The source is only created here; it is not prepared until the holder gains focus.
            this.mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(galleryItem.url))
        }

        fun onViewHolderInFocus() {
            if (this@GalleryViewAdapter::player.isInitialized) {
                // Both false flags keep the player's current position and state rather than
                // resetting them.
                player.prepare(mediaSource, false, false)
                view.findViewById<PlayerView>(R.id.mov_player_view).apply {
                    setPlayer(this@GalleryViewAdapter.player)
                }
                player.playWhenReady = true
                // The thumbnail and spinner stay up until the player reports ready.
                view.findViewById<ImageView>(R.id.img_thumbnail).visibility = View.VISIBLE
                view.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
            }
        }

        fun onViewHolderPlayerReady() {
            if (this@GalleryViewAdapter::player.isInitialized) {
                view.findViewById<ImageView>(R.id.img_thumbnail).visibility = View.GONE
                view.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            }
        }

        fun onViewRecycled() {
            // Relies on bind having set mediaSource; the caller argument is an empty lambda.
            this.mediaSource.releaseSource { _, _ -> }
        }

        fun onViewHolderOutOfFocus() {
            if (this@GalleryViewAdapter::player.isInitialized) {
                // The view is detached before the player is stopped and released. Failures are
                // sent to Sentry and logged instead of being thrown.
                view.findViewById<PlayerView>(R.id.mov_player_view).apply {
                    setPlayer(null)
                }
                try {
                    player.stop()
                    player.release()
                } catch (e: Exception) {
                    Sentry.capture(e)
                    Log.e("Exo Player", "Stop failed!")
                }

                view.findViewById<ImageView>(R.id.img_thumbnail).visibility = View.VISIBLE
            }
        }
    }

    //---------- Release helper functions ---------//

    // hides the media controller and releases the media player
    private fun releasePlayer() {

        mController?.hide()

        mMediaPlayer?.let {
            // stop is called only while the started flag is set, and the flag is then cleared so
            // it is not called twice.
            if (isVideoPlayerStarted) {
                it.stop()
                isVideoPlayerStarted = false
            }
            // The prepared listener is cleared before release so that it cannot fire afterwards.
            it.setOnPreparedListener(null)
            it.release()
        }
    }

    fun updatedata(data: List<IGalleryItem>) {
        // Only the list is replaced; selectedPostion stays the same, so positions are remapped
        // against the new size.
        galleryList = data
        notifyDataSetChanged()
    }
}
