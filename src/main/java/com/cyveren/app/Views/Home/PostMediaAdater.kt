/*
 * Shows a post's photos and videos as cells of a collage, with at most four cells. `bindData` must
 * run first: it supplies both the URI list and the `MediaCollage`, and each holder reads that
 * collage to tag its view with a padding value. Images load through `loadImage`, while any other
 * media shows a video thumbnail with a play icon. When there are more than four items, the fourth
 * cell is darkened and shows a count of the hidden items.
 */
package com.cyveren.app.Views.Home

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.getMimeType
import com.cyveren.app.Utils.getVideoThumbnail

class PostMediaAdater() : RecyclerView.Adapter<PostMediaAdater.MViewHolder>() {


    var gallery: List<Uri> = emptyList()
    /**
     * Must be set through `bindData` before any holder binds, because `bind` reads it for every
     * position.
     */
    lateinit var mediaCollage: MediaCollage

    /**
     * Replaces both the list and the collage together, then redraws every cell, so the tags always
     * match the current gallery.
     */
    fun bindData(gallery: List<Uri>, mediaCollage: MediaCollage) {
        this.gallery = gallery
        this.mediaCollage = mediaCollage
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Caps the cell count at four: seven items give four cells.
        return if (gallery.size <= 4) gallery.size else 4
    }

    override fun getItemViewType(position: Int): Int {
        // Every cell in one gallery shares a view type equal to the full gallery size, so a
        // three-item gallery uses type 3.
        return gallery.size
    }

    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        holder.bind(gallery[position], position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PostMediaAdater.MViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.gallery_photo_item, parent, false)
        return MViewHolder(view)
    }

    inner class MViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(gallaryItem: Uri, position: Int) {
            // The collage must hold a `MediaLayout` entry for each shown position (0 to 3).
            view.tag = (mediaCollage.mediaCollection[position] as MediaLayout).padding
            bindImages(gallaryItem)
            // the last visible cell shows how many further items are hidden
            if (position == 3 && gallery.size - 1 > position) {
                // With six items, position 3 shows "+2", and the play icon is hidden even when
                // that cell is a video.
                view.findViewById<ImageView>(R.id.btn_play).visibility = View.GONE
                view.findViewById<ImageView>(R.id.img_photo)
                    .setColorFilter(ContextCompat.getColor(view.context, R.color.transparentBlack))
                view.findViewById<TextView>(R.id.txt_exceed_photos).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.txt_exceed_photos).text =
                    "+${gallery.size - 4}"
            } else {
                // Holders are reused, so a cell that once showed the overflow count must drop its
                // filter and label here.
                view.findViewById<ImageView>(R.id.img_photo).clearColorFilter()
                view.findViewById<TextView>(R.id.txt_exceed_photos).visibility = View.GONE
            }
        }

        fun bindImages(galleryItem: Uri) {
            // The match is case-insensitive, and any type without "image" in it is handled as a
            // video.
            if (getMimeType(view.context, galleryItem).contains("image", true)) {
                view.findViewById<ImageView>(R.id.img_photo).loadImage(galleryItem)
                view.findViewById<ImageView>(R.id.btn_play).visibility = View.GONE
            } else {
                val mVideoThumbnail = getVideoThumbnail(view.context, galleryItem, 1)
                view.findViewById<ImageView>(R.id.img_photo).setImageBitmap(mVideoThumbnail)
                view.findViewById<ImageView>(R.id.btn_play).visibility = View.VISIBLE
            }
        }

    }
}
