/*
 * Drives a horizontal strip of gallery thumbnails for an event or a series, with left and right
 * arrows that appear when more items lie off-screen on that side. Each bindData overload replaces
 * galleryList and title, re-installs the scroll listener that updates the arrows, and refreshes
 * the list. The RecyclerView it uses is the one captured in onAttachedToRecyclerView, so the
 * adapter must be attached before bindData runs. Tapping a thumbnail opens GalleryViewActivity at
 * that position, and a TabInfo carrying galleryIndex makes the matching row open it by itself.
 */
package com.cyveren.app.Views.Event

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.EventOuting
import com.cyveren.app.Models.GalleryItem
import com.cyveren.app.Models.GalleryItemType
import com.cyveren.app.Models.GalleryViewDetails
import com.cyveren.app.Models.Series
import com.cyveren.app.Models.TabInfo
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Views.Commons.GalleryViewActivity

import kotlinx.android.synthetic.main.item_recent_gallery.view.*

import org.jetbrains.anko.startActivity

class RecentGalleryAdapter(var galleryList : List<GalleryItem>, val vm : AppViewModel<*>) : RecyclerView.Adapter<RecentGalleryAdapter.MediaViewHolder>() {
    lateinit var mRecyclerView : RecyclerView
    var tabInfo : TabInfo? = null
    var title = ""
    /**
     * Kept so the next bindData can remove it before adding a new one; without that, each rebind
     * would stack another listener.
     */
    private var mScrollListener : RecyclerView.OnScrollListener? = null
    /**
     * The TabInfo whose gallery item was last opened automatically, compared by identity in
     * MediaViewHolder.bind.
     */
    private var mOpenedTabInfo : TabInfo? = null
    private fun mediaScrollListener(view: View) {
        // Captured once per call, so galleryList must be assigned before this runs, as both
        // overloads do.
        val listSize = galleryList.size
        // Shows the left/right arrows depending on which end of the list is visible
        fun visibility(firstVisibleItemPosition: Int, lastVisibleItemPosition: Int) {
            // Example with 5 items: visible 0..2 shows only the right arrow, 1..3 shows both, 2..4
            // only the left, and 0..4 neither. Anything else, such as NO_POSITION (-1) on an empty
            // list, leaves the arrows as they were.
            when {
                firstVisibleItemPosition == 0 && lastVisibleItemPosition == listSize -1-> {
                    view.findViewById<ImageView>(R.id.img_left_arrow).visibility = View.INVISIBLE
                    view.findViewById<ImageView>(R.id.img_right_arrow).visibility = View.INVISIBLE
                }
                firstVisibleItemPosition == 0 && lastVisibleItemPosition < listSize-1 -> {
                    view.findViewById<ImageView>(R.id.img_right_arrow).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.img_left_arrow).visibility = View.INVISIBLE
                }
                firstVisibleItemPosition > 0 && lastVisibleItemPosition < listSize-1 -> {
                    view.findViewById<ImageView>(R.id.img_left_arrow).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.img_right_arrow).visibility = View.VISIBLE
                }
                 firstVisibleItemPosition > 0 && lastVisibleItemPosition == listSize-1 -> {
                    view.findViewById<ImageView>(R.id.img_right_arrow).visibility = View.INVISIBLE
                    view.findViewById<ImageView>(R.id.img_left_arrow).visibility = View.VISIBLE
                }
                else -> {

                }
            }
        }

        mScrollListener?.let { mRecyclerView.removeOnScrollListener(it) }
        mScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(mRecyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(mRecyclerView, dx, dy)
                // The cast requires a LinearLayoutManager; any other layout manager throws
                // ClassCastException here.
                val lastVisibleItem = (mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                val firstVisibleItem = (mRecyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                visibility(firstVisibleItem, lastVisibleItem)
            }
        }
        mRecyclerView.addOnScrollListener(mScrollListener!!)
    }

    fun bindData(parentView: View, event: EventOuting, tabInfo: TabInfo?) {
            // A null event.gallery throws NullPointerException here, before any field is changed.
            this.galleryList = event.gallery!!
            this.title = event.series.title
            this.tabInfo = tabInfo
            mediaScrollListener(parentView)
            notifyDataSetChanged()
    }

    /**
     * Unlike the event overload, this leaves tabInfo as it was.
     */
    fun bindData(parentView: View, series: Series) {
        series.apply {
            this@RecentGalleryAdapter.galleryList = recentGallery
            this@RecentGalleryAdapter.title = series.title
            mediaScrollListener(parentView)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = galleryList.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        holder.bind(position,galleryList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_recent_gallery, parent, false)
        return MediaViewHolder(itemView)
    }

    inner class MediaViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position : Int, galleryItem : GalleryItem) {
            // Photos load their full url and hide the play icon; every other type loads its
            // thumbnail and shows the play icon.
            val img = 
                    when(galleryItem.type){
                        GalleryItemType.photo ->{
                            with(view.img_play){
                                visibility = View.GONE
                            }
                            galleryItem.url
                        }
                        else -> {
                            with(view.img_play){
                                visibility = View.VISIBLE
                            }
                            galleryItem.thumbnail
                        }
                    }
            view.img_photo.loadImage(img)
            with(view.img_photo) {
               this.setOnClickListener {
                   // The image is disabled while the launch call runs and enabled again right
                   // after it returns.
                   this.isEnabled = false
                   // The activity receives the whole current list with the title, plus the tapped
                   // position to start from.
                   val galleryListData = GalleryViewDetails(title, galleryList)
                   // The view model is passed through the ShareModelData singleton under the key
                   // "vm" rather than as an intent extra.
                   ShareModelData.instance.storeData("vm", vm)
                   view.context.startActivity<GalleryViewActivity>(
                           view.context.getString(R.string.gallery_view_activity_data) to galleryListData,
                           "position" to position)
                   this.isEnabled = true
               }
                 // When tabInfo names a gallery index, binding that position clicks the item and
                 // opens the gallery. This happens once for each TabInfo given.
                 val index = tabInfo?.galleryIndex
                 if(index != null) {
                     // Because the check is by identity, rebinding the row with the same TabInfo
                     // object does not click again, while a new TabInfo object does. For example,
                     // galleryIndex 2 clicks only when position 2 is bound.
                     if(index == position && tabInfo !== mOpenedTabInfo) {
                         mOpenedTabInfo = tabInfo
                         // performClick runs the listener set above, so that listener must be
                         // assigned before this point.
                         this.performClick()
                    }
                 }
             }
        }
    }
}
