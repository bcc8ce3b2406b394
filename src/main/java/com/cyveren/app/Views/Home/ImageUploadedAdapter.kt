/*
 * Shows up to four photo or video tiles from a gallery and opens the full gallery view when a tile
 * is tapped. bindData must run before any tile is bound, because bind reads the lateinit
 * mediaCollage and galleryViewActivityData. Each tile takes its tag from the padding of the
 * MediaLayout at the same index in mediaCollage.mediaCollection. On click, the view model is
 * stored in ShareModelData under "vm", and GalleryViewActivity starts with the tapped position and
 * the gallery details. When more items exist than can be shown, the fourth tile is dimmed and
 * labelled with the hidden count.
 */
package com.cyveren.app.Views.Home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.GalleryItem
import com.cyveren.app.Models.GalleryItemType
import com.cyveren.app.Models.GalleryViewDetails
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.Commons.GalleryViewActivity

import org.jetbrains.anko.startActivity

/**
* @class: ImageUploadedAdapter
* @description: Adapter class for a Recycler View to display max 4 media items from a gallery collage.
* Receives a [GalleryViewDetails] instance as data to be displayed.
* Creates a view/tile for every media(photo/video) item in the collage.
*/
class ImageUploadedAdapter(val vm: AppViewModel<*>) : RecyclerView.Adapter<ImageUploadedAdapter.MViewHolder>() {
    lateinit var mediaCollage: MediaCollage
    lateinit var galleryViewActivityData: GalleryViewDetails
    /**
     * getItemCount caps the visible tiles at four, whatever the size of this list.
     */
    var gallery: List<GalleryItem> = emptyList()// decides the number of items displayed in the recycler view.

    /**
     * Method to notify UI about data changed in  recycler view.
     *  [galleryViewActivityData] and [gallery] holds data to be shown in RV.
     *  [mediaCollage] stores media layout.
     */
    fun bindData(
        galleryViewActivityData: GalleryViewDetails,
        mediaCollage: MediaCollage
    ){
        this.galleryViewActivityData = galleryViewActivityData
        // The cast is unchecked, so a list with elements of another type fails only later, when an
        // item is read.
        this.gallery = galleryViewActivityData.gallery as List<GalleryItem>
        this.mediaCollage = mediaCollage
        notifyDataSetChanged()
    }

    inner class MViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(gallaryItem: GalleryItem,position: Int) {

            // mediaCollection needs an entry that is a MediaLayout at every bound position;
            // otherwise the lookup or the cast throws.
            view.setTag((mediaCollage.mediaCollection[position] as MediaLayout).padding)
            view.setOnClickListener(object: View.OnClickListener {
                override fun onClick(it: View) {
                    // The tile is disabled while the model is stored and the activity is started,
                    // then enabled again.
                    it.isEnabled = false
                    ShareModelData.instance.storeData("vm", vm)
                    view.context.startActivity<GalleryViewActivity>(
                        "position" to position,
                        view.context.getString(R.string.gallery_view_activity_data) to galleryViewActivityData
                    )
                    it.isEnabled = true
                }
            })

            view.apply {
                bindMediaItem(gallaryItem)

                // Only the fourth tile (index 3) gets the overlay, and only if items remain past
                // it. For example, 7 items give 6 > 3, so the label is "+3"; exactly 4 items give
                // 3 > 3, which is false, so no overlay.
                if (position == 3 && gallery.size - 1 > position) {
                    ///if its last item show +(gallery-4) text.
                    this.findViewById<ImageView>(R.id.btn_play).visibility = View.GONE
                    this.findViewById<ImageView>(R.id.img_photo).setColorFilter(ContextCompat.getColor(context, R.color.transparentBlack))
                    this.findViewById<TextView>(R.id.txt_exceed_photos).visibility = View.VISIBLE
                    this.findViewById<TextView>(R.id.txt_exceed_photos).text = "+" + (gallery.size - 4)
                } else {
                    // Holders are recycled, so the dim filter and the count label are cleared on
                    // every other tile.
                    this.findViewById<ImageView>(R.id.img_photo).clearColorFilter()
                    this.findViewById<TextView>(R.id.txt_exceed_photos).visibility = View.GONE
                }
            }

        }

        fun bindMediaItem(galleryItem: GalleryItem) {
            // The label is hidden first so a recycled tile does not keep it; it is shown again
            // only for a video whose partyDance has isPartyVideo set.
            view.findViewById<TextView>(R.id.collage_party_dance_label).visibility = View.GONE
            if(galleryItem.type == GalleryItemType.photo){
                view.findViewById<ImageView>(R.id.img_photo).apply {
                    loadImage(galleryItem.url)
                }
                view.findViewById<ImageView>(R.id.btn_play).apply {
                    visibility = View.GONE
                }
            }
            else {
                view.findViewById<ImageView>(R.id.img_photo).apply {
                    loadImage(galleryItem.thumbnail)
                }
                view.findViewById<ImageView>(R.id.btn_play).apply {
                    visibility = View.VISIBLE
                }
                galleryItem.partyDance?.apply {
                    if (this.isPartyVideo) view.findViewById<TextView>(R.id.collage_party_dance_label).visibility = View.VISIBLE
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.gallery_photo_item, parent, false)
        return MViewHolder(view)
    }

    override fun onBindViewHolder(holder: MViewHolder, position: Int) = holder.bind(gallery[position], position)

    /**
     * The view type equals the gallery size, so every position shares one type, and
     * onCreateViewHolder ignores it.
     */
    override fun getItemViewType(position: Int) = gallery.size

    override fun getItemCount(): Int {
        // For example, 7 items yield 4 tiles and 3 items yield 3.
        return if (gallery.size <= 4) gallery.size
        else 4
    }

}
