/*
 * Builds a thumbnail for each image or video URI in a RecyclerView and highlights one selected
 * item with a white background. Selection starts at the last index and updateList resets it to the
 * last index. Tapping a thumbnail emits "show" with its position and moves the highlight. The
 * click handler needs the RecyclerView captured when the adapter is attached.
 */
package com.cyveren.app.Views.Home

import android.graphics.Bitmap
import android.graphics.Color
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Utils.getImageWithOrientation
import com.cyveren.app.Utils.getMimeType
import com.cyveren.app.Utils.getVideoThumbnail

class MediaThumbnailAdapter(
    val emitter: EventEmitter,
    var mediaList:List<Uri>
) :
    RecyclerView.Adapter<MediaThumbnailAdapter.MediaViewHolder>() {
    /**
     * On an empty list this is -1, which matches no position, so nothing is highlighted.
     */
    var selectedItemPos: Int=mediaList.size-1
    /**
     * Set only when the adapter is attached; a tap before that would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var mRecyclerView: RecyclerView

    override fun getItemCount(): Int {
        return mediaList.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        mRecyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        holder.bind(position, mediaList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.thumbnail, parent, false)
        return MediaViewHolder(view)
    }

    fun updateList(mediaList: List<Uri>) {
        this.mediaList=mediaList
        selectedItemPos=mediaList.size-1
        // A full refresh rebinds the visible holders, so the highlight is redrawn at the new last
        // index.
        notifyDataSetChanged()
    }

    inner class MediaViewHolder(val view: View) :
        RecyclerView.ViewHolder(view) {
        fun bind(position: Int, mediaUri: Uri) {
            // The thumbnail is decoded again on every bind, and a MIME type naming neither image
            // nor video makes bind throw.
            val mimeType= getMimeType(view.context, mediaUri);

            val thumbnail: Bitmap
            if(mimeType.contains("image")){
                val bm=MediaStore.Images.Media.getBitmap(view.context.contentResolver, mediaUri)
                // extractThumbnail scales and center-crops the full bitmap to 100 by 100.
                val outputThumbnail: Bitmap=ThumbnailUtils.extractThumbnail(bm, 100, 100)
                thumbnail=getImageWithOrientation(view.context, mediaUri, outputThumbnail)
                outputThumbnail.recycle()
            }else if(mimeType.contains("video")){
                thumbnail=getVideoThumbnail(view.context, mediaUri,3);
            }else{
                throw Exception("thumbnail is not available ");
            }
            view.findViewById<ImageView>(R.id.img_photo).apply {

                // The background is set in both branches so that a recycled view does not keep a
                // stale highlight.
                if (position == selectedItemPos) {
                    setBackgroundColor(Color.WHITE)
                } else {
                    setBackgroundColor(Color.TRANSPARENT)
                }
                setImageBitmap(thumbnail)
                setOnClickListener {
                    emitter.emit("show", position)
                    // move the highlight from the previously selected thumbnail to this one
                    if (selectedItemPos != position) {
                        (mRecyclerView.findViewHolderForAdapterPosition(selectedItemPos) as MediaViewHolder?)?.let {
                            // The old holder is null when it has scrolled off screen; its next
                            // bind clears the highlight through the position check.
                            it.view.findViewById<ImageView>(R.id.img_photo)
                                .setBackgroundColor(Color.TRANSPARENT);
                        }
                        // Example: with selection 4, a tap on 2 clears holder 4, sets
                        // selectedItemPos to 2 and turns this view white.
                        selectedItemPos = position
                        view.findViewById<ImageView>(R.id.img_photo)
                            .setBackgroundColor(Color.WHITE)
                    }
                }
            }
        }
    }
}
