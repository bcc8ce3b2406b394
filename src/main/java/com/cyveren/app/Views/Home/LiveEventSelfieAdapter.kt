package com.cyveren.app.Views.Home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.EventBasicGalleryList
import com.cyveren.app.Models.GalleryItem
import com.cyveren.app.Models.GalleryItemType
import com.cyveren.app.Models.GalleryViewDetails
import com.cyveren.app.Models.IEventBasic
import com.cyveren.app.Models.IPlayerEventsItem
import com.cyveren.app.Models.MatchEventBasicGalleryList
import com.cyveren.app.Models.PlayerEventType
import com.cyveren.app.NetworkIO.GlideApp
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.Commons.GalleryViewActivity
import com.cyveren.app.Views.Event.EventActivity

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.startActivity

/**
* @class: LiveEventSelfieAdapter
* @description: Adapter class for the Selfie recycler view.
*           binds to the layout described in selfie_view.xml
*  Adapter class receives [List] of [IPlayerEventsItem] items and an [EventEmitter] instance used to report
*  photo button clicks.
*/
class LiveEventSelfieAdapter(var collection: List<IPlayerEventsItem>, val emitter: EventEmitter, val vm: AppViewModel<*>? = null) :
    RecyclerView.Adapter<LiveEventSelfieAdapter.LiveEventSelfieViewHolder>() {

    /**
     * Method to notify UI about data changed in  recycler view.  [collection] holds data to be shown in RV.
     */
    fun bindData(collection: List<IPlayerEventsItem>) {
        // Replaces the whole list and redraws every row, with no diffing.
        this.collection = collection
        notifyDataSetChanged()
    }

    inner class LiveEventSelfieViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        private fun bindSelfieView(view: View, basic: IEventBasic) {

            view.findViewById<TextView>(R.id.title).text = basic.series.title
            view.findViewById<TextView>(R.id.ev_location).text = "@" + basic.series.location.address
            view.findViewById<CircleImageView>(R.id.ev_profile_pic).loadImage(basic.series.dp.big)
            view.findViewById<Button>(R.id.btn_click_photo).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Reports the outing id of this row under the "selfi_current_event_outing_id"
                    // key instead of handling the photo button here.
                    emitter.emit("selfi_current_event_outing_id", basic.id)
                }
            })

            // One listener is shared by the left block and the profile picture, so both open the
            // same outing.
            val gotoOuting = object : View.OnClickListener {
                override fun onClick(it: View?) {
                    view.context.startActivity<EventActivity>("outingId" to basic.id)
                }

            }

            ///move to the outing if clicked on outing
            view.findViewById<ConstraintLayout>(R.id.left_blk).apply {
                setOnClickListener(gotoOuting)
            }
            view.findViewById<CircleImageView>(R.id.ev_profile_pic).setOnClickListener(gotoOuting)
        }

        fun bind(position: Int) {
            val item = collection[position]
            // An event row's data must be an EventBasicGalleryList and any other type's a
            // MatchEventBasicGalleryList; a mismatch throws ClassCastException.
            val gallery: List<GalleryItem> = when (item.type) {
                PlayerEventType.event -> (item.data as EventBasicGalleryList).gallery
                else -> (item.data as MatchEventBasicGalleryList).gallery
            }

            // An EventBasicGalleryList is itself the IEventBasic, while a match wraps it in event.
            val basic: IEventBasic = when (item.type) {
                PlayerEventType.event -> (item.data as EventBasicGalleryList)
                else -> (item.data as MatchEventBasicGalleryList).event
            }

            bindSelfieView(this.view, basic)
            // The media preview and its click handler are bound only when the gallery has at least
            // one item; otherwise a recycled row's preview, play icon, count and click are cleared.
            if (gallery.size > 0) { ///only show it if media is available

                ///bind the recent image in gallery
                gallery[0].apply {


                    // Only the first item is previewed; photos load url, other types load
                    // thumbnail and show the play icon.
                    if (this.type == GalleryItemType.photo) {
                        view.findViewById<ImageView>(R.id.img_recent_media).apply {
                            loadImage(url)
                        }
                        view.findViewById<ImageView>(R.id.img_play).apply {
                            visibility = View.GONE
                        }

                    }
                    else {
                        view.findViewById<ImageView>(R.id.img_recent_media).apply {
                            loadImage(thumbnail)
                        }
                        view.findViewById<ImageView>(R.id.img_play).apply {
                            visibility = View.VISIBLE
                        }
                    }

                }

                ///extra media cnt
                // Counts the items beyond the preview, e.g. 5 items give "+4"; a single item clears
                // the text.
                view.findViewById<TextView>(R.id.txt_extra_media_count).text = if (gallery.size > 1) "+${gallery.size - 1}" else ""

                ///handle view more click
                view.findViewById<ImageView>(R.id.img_recent_media).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View) {
                        it.isEnabled = false
                        ///move it to media view of the given outing
                        val vd = GalleryViewDetails(basic.series.title, gallery)
                        // Requires vm to be non-null; an adapter built with the default null
                        // throws here on click.
                        ShareModelData.instance.storeData("vm", this@LiveEventSelfieAdapter.vm!!)
                        view.context.startActivity<GalleryViewActivity>(
                            view.context.getString(R.string.gallery_view_activity_data) to vd,
                            "position" to 0
                        )
                        it.isEnabled = true
                    }
                })
            } else {
                view.findViewById<ImageView>(R.id.img_recent_media).apply {
                    GlideApp.with(this).clear(this)
                    setOnClickListener(null)
                }
                view.findViewById<ImageView>(R.id.img_play).visibility = View.GONE
                view.findViewById<TextView>(R.id.txt_extra_media_count).text = ""
            }

        }
    }


    override fun getItemCount(): Int = collection.size

    override fun onBindViewHolder(holder: LiveEventSelfieViewHolder, position: Int) = holder.bind(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveEventSelfieViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.selfie_view, parent, false)
        return LiveEventSelfieViewHolder(view)
    }


}
