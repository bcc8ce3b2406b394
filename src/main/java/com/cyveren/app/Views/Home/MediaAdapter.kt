/*
 * Shows a fixed list of bitmaps in a RecyclerView, inflating one photo layout per item and
 * emitting a "show" event with the item's position when an image is tapped.
 */
package com.cyveren.app.Views.Home

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter

class MediaAdapter(val galleryList: List<Bitmap>, val emitter: EventEmitter) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return galleryList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MediaViewHolder).bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.photo, parent, false)
        return MediaViewHolder(view)
    }

    inner class MediaViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            view.findViewById<ImageView>(R.id.img_photo).apply {
                setImageBitmap(galleryList[position])
                // Each bind installs a fresh listener, so a recycled view emits its current
                // position and not the one it was first bound to.
                setOnClickListener {
                    emitter.emit("show",position);
                }
            }
        }
    }
}
