/*
 * Shows a player's gallery as a vertical list of cards, one per IPlayerGalleryView, each inflated
 * from event_media. Binding picks the header from the item's type: a series shows its title and
 * opens EventActivity, and a post shows "Post Media" and opens PostPreviewActivity. An item with
 * more than one media entry is laid out as a collage in a nested RecyclerView, driven by
 * ImageUploadedAdapter and SpannedGridLayoutManager. A single entry is shown as one image that
 * opens GalleryViewActivity. The AppViewModel is passed on to each nested adapter and, through
 * ShareModelData, to the gallery screen.
 */
package com.cyveren.app.Views.Profile

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.GalleryItemType
import com.cyveren.app.Models.GalleryViewDetails
import com.cyveren.app.Models.IPlayerGalleryView
import com.cyveren.app.Models.Player
import com.cyveren.app.Models.PlayerGalleryType
import com.cyveren.app.Models.PostBasic
import com.cyveren.app.Models.SeriesBasic
import com.cyveren.app.NetworkIO.loadImageRecycle
import com.cyveren.app.R
import com.cyveren.app.Utils.GridItemDecorator
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Utils.SpannedGridLayoutManager
import com.cyveren.app.Utils.SpannedGridLayoutManager.GridSpanLookup
import com.cyveren.app.Utils.SpannedGridLayoutManager.SpanInfo
import com.cyveren.app.Utils.getMediaCollegeForGalleryItems
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.Commons.GalleryViewActivity
import com.cyveren.app.Views.Event.EventActivity
import com.cyveren.app.Views.Home.ImageUploadedAdapter
import com.cyveren.app.Views.Post.PostPreviewActivity
import org.jetbrains.anko.startActivity

/**
 * vm is not read here directly; it goes to every nested ImageUploadedAdapter and into
 * ShareModelData when a single media item is opened.
 */
class MediaAdapter(val mediaList : List<IPlayerGalleryView>, val vm : AppViewModel<Player>) : RecyclerView.Adapter<MediaAdapter.ViewHolder>() {

    override fun getItemCount(): Int = mediaList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position,mediaList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.event_media, parent, false)
        return ViewHolder(v)
    }

    /**
     * Inner so the holder can reach the adapter's mediaList and vm from bind and from its click
     * handlers.
     */
    inner class ViewHolder(var view: View) : RecyclerView.ViewHolder(view){

        /**
         * The nested adapter and spacing decoration are set up once per holder; doing this in bind
         * would add another GridItemDecorator on every rebind, because item decorations
         * accumulate.
         */
        init {
            val gallery = view.findViewById<RecyclerView>(R.id.list_gallery)
            val adapter : ImageUploadedAdapter = ImageUploadedAdapter(vm)
            gallery.adapter = adapter
            gallery.addItemDecoration(GridItemDecorator(5))

        }


        /**
         * Each call replaces the header click listener, so a recycled holder opens only the item
         * it is currently bound to.
         */
        fun bind(position: Int, galleryView : IPlayerGalleryView) {

            var galleryViewDetails : GalleryViewDetails? = null
            val list = galleryView.list
            when(galleryView.type){


                PlayerGalleryType.series -> {
                    // mediaList[position] is the same object as galleryView, since
                    // onBindViewHolder passes mediaList[position].
                    galleryViewDetails =   GalleryViewDetails((mediaList[position].data as SeriesBasic).title, list)
                    val mediaheader = view.findViewById<TextView>(R.id.txt_event_name)
                    mediaheader.text = (galleryView.data as SeriesBasic).title
                    mediaheader.setOnClickListener {
                        val sbasic = galleryView.data as SeriesBasic
                        val params = listOf("id" to sbasic.id,
                            "sbasic" to sbasic)
                        // Anko turns the pairs into intent extras, so the SeriesBasic goes along
                        // with its id.
                        mediaheader.context.startActivity<EventActivity>(*params.toTypedArray())
                    }
                }
                PlayerGalleryType.post -> {
                    galleryViewDetails =   GalleryViewDetails("Post Media", list)
                    val mediaheader = view.findViewById<TextView>(R.id.txt_event_name)
                    mediaheader.text = "Post Media"
                    mediaheader.setOnClickListener {

                        val pbasic = galleryView.data as PostBasic
                        val params = listOf("id" to pbasic.id)
                        mediaheader.context.startActivity<PostPreviewActivity>(*params.toTypedArray())
                    }
                }
            }



            val gallery = view.findViewById<RecyclerView>(R.id.list_gallery)

            // More than one entry gives the collage, exactly one gives the single-media frame; an
            // empty list matches neither branch and leaves visibility unchanged.
            if(list.size > 1) {
                gallery.visibility = VISIBLE
                view.findViewById<FrameLayout>(R.id.lyt_single_media).visibility = GONE
                val collection = getMediaCollegeForGalleryItems(list)
                (gallery.adapter as ImageUploadedAdapter).bindData(galleryViewDetails, collection)

                // Each collage cell spans the columns and rows given by its layout
                val lookup = GridSpanLookup {
                    val item = collection.mediaCollection[it]
                    SpanInfo(item.colSpan, item.rowSpan)
                }
                // Rebuilt on every bind because the column count and cell aspect ratio come from
                // this item's collage.
                gallery.layoutManager = SpannedGridLayoutManager(
                        gridSpanLookup = lookup,
                        colCount = collection.colCount,
                        cellAspectRatio = collection.cellAspectRatio
                    )

                }else if(list.size == 1) {
                view.findViewById<RecyclerView>(R.id.list_gallery).visibility = GONE
                view.findViewById<FrameLayout>(R.id.lyt_single_media).visibility = VISIBLE

                // Photos load their full url with the play icon hidden; any other type loads its
                // thumbnail and shows the play icon.
                if (list[0].type.value == GalleryItemType.photo.value) {
                    loadImageRecycle(view.findViewById(R.id.img_media), list[0].url)
                    view.findViewById<ImageView>(R.id.img_play).visibility = GONE
                } else {
                    loadImageRecycle(view.findViewById(R.id.img_media), list[0].thumbnail)
                    view.findViewById<ImageView>(R.id.img_play).visibility = VISIBLE
                }
                view.findViewById<FrameLayout>(R.id.lyt_single_media).setOnClickListener {
                    // The title is worked out when the click happens, from the position captured
                    // at bind time.
                    val title = if(mediaList[position].type == PlayerGalleryType.series){
                        (mediaList[position].data as SeriesBasic).title
                    }else{
                        "Posted Media"
                    }
                    val details = GalleryViewDetails(title, listOf(galleryView.list[0]))
                    // vm goes into ShareModelData under the key "vm" instead of into the intent
                    // extras, and is stored before the activity starts.
                    ShareModelData.instance.storeData("vm", vm)
                    // The position is 0 because details holds only the first gallery entry.
                    view.context.startActivity<GalleryViewActivity>(
                        "position" to 0,
                        view.context.getString(R.string.gallery_view_activity_data) to details)
                }
            }
        }
    }


}
