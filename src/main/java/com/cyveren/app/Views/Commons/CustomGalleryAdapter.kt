/*
 * Shows a 100 by 100 thumbnail for each file path in the list. On every bind, the full image is
 * decoded from the path through the content resolver, cropped by ThumbnailUtils and passed to
 * loadImage.
 */
package com.cyveren.app.Views.Commons

import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R

import kotlinx.android.synthetic.main.thumbnail.view.*

import java.io.File

class CustomGalleryAdapter(val galleyList: List<String>) :
	RecyclerView.Adapter<CustomGalleryAdapter.GalleryViewHolder>() {
	override fun getItemCount(): Int {
		return galleyList.size
	}

	override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
		Log.e("images size  :::", galleyList.size.toString())

		holder.bind(galleyList.get(position))
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
		// With no parent passed to inflate, layout attributes on the thumbnail layout's root are
		// not resolved against the RecyclerView.
		val thumbnail = LayoutInflater.from(parent.context).inflate(R.layout.thumbnail, null, false)
		return GalleryViewHolder(thumbnail)
	}

	inner class GalleryViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
		fun bind(uri: String) {
			// extractThumbnail scales and centre-crops to exactly 100 by 100. The full bitmap is
			// decoded on the binding thread each time a row binds.
			val thumbnail = ThumbnailUtils.extractThumbnail(
				MediaStore.Images.Media.getBitmap(view.context.contentResolver, Uri.fromFile(File(uri))),
				100,
				100
			)
			if (thumbnail != null) {
				view.img_photo.loadImage(thumbnail)
			}
		}
	}
}
