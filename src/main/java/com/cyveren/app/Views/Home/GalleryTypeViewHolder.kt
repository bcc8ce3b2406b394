/*
 * Renders one feed story whose body is either an event outing with its gallery or one gallery item
 * tied to an event. The constructor attaches the nested adapters once. bind then picks a branch by
 * body type, wires likes and comment taps, and shows a single media tile, a spanned image grid, or
 * no media. Tapping a tile puts the view model in ShareModelData and opens GalleryViewActivity.
 * The event strip opens EventActivity. Both branches end by setting up the event header; any other
 * body type returns before that.
 */
package com.cyveren.app.Views.Home

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.cyveren.app.R
import com.cyveren.app.Models.BodyLinkType
import com.cyveren.app.Models.Comments
import com.cyveren.app.Models.EventOuting
import com.cyveren.app.Models.GalleryItem
import com.cyveren.app.Models.GalleryItemEventBasic
import com.cyveren.app.Models.GalleryItemType
import com.cyveren.app.Models.GalleryViewDetails
import com.cyveren.app.Models.IEventBasic
import com.cyveren.app.Models.IGalleryItem
import com.cyveren.app.Models.Story
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.NetworkIO.loadImageRecycle
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Utils.GridItemDecorator
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Utils.SpannedGridLayoutManager
import com.cyveren.app.Utils.bindLikes
import com.cyveren.app.Utils.bindLikesCommentsCount
import com.cyveren.app.Utils.bindLikesCount
import com.cyveren.app.Utils.getMediaCollegeForGalleryItems
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.Commons.GalleryViewActivity
import com.cyveren.app.Views.Event.EventActivity

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.startActivity

/**
 * The optional emitter carries comment-open requests to the feed; when it is null, taps on the
 * comment views do nothing.
 */
class GalleryTypeViewHolder(itemView: View,
                            viewType: Int,
                            val vm : AppViewModel<*>,
                            val context : Context,
                            val emitter: EventEmitter?) : SportsFeedAdapter.SportsFeedViewHolder(itemView){

    init {
        // This runs once per created holder, so the adapters and decoration are reused on every
        // rebind instead of being rebuilt in bind.
        addGalleryTypeVhAdapters(itemView, viewType)
    }

    private fun addGalleryTypeVhAdapters(itemView: View, viewType : Int){
        addStoryTitleFragmentsAdapter(itemView)
        // Only the GALLERY_TYPE layout gets an ImageUploadedAdapter on list_images, and bind's
        // multi-item branch casts to that adapter. Other view types leave the grid without an
        // adapter.
        if(viewType == SportsFeedAdapter.StoryViewType.GALLERY_TYPE.value){
            val imagesRecyclerView = itemView.findViewById<RecyclerView>(R.id.list_images)
            val imagesAdapter = ImageUploadedAdapter(vm)
            imagesRecyclerView.adapter = imagesAdapter
            val bottomSpaceHt = 5
            // Item decorations accumulate on a RecyclerView, so adding this here instead of in
            // bind keeps it from stacking one more spacing on each rebind.
            val itemDecorator = GridItemDecorator(bottomSpaceHt)
            imagesRecyclerView.addItemDecoration(itemDecorator)
            // Nested scrolling is off so the inner list does not take scroll gestures from the
            // outer feed.
            imagesRecyclerView.isNestedScrollingEnabled = false
        }
    }

    private fun addStoryTitleFragmentsAdapter(itemView: View){
        val headerLinksRecyclerView = itemView.findViewById<RecyclerView>(R.id.list_card_header_links)
        val layoutManager = FlexboxLayoutManager(headerLinksRecyclerView.context, FlexDirection.ROW)
        headerLinksRecyclerView.layoutManager = layoutManager
        val headerLinkAdapter = StoryTitleFragmentsAdapter()
        headerLinksRecyclerView.adapter = headerLinkAdapter
        headerLinksRecyclerView.isNestedScrollingEnabled = false
    }

     /**
      * Shows bodyList[specificIndex] as one tile; specificIndex must be a valid index or the
      * lookup throws. Photos load url, and every other type is drawn as a video from its thumbnail
      * with the play mark. Tapping opens the full list at that index.
      */
     private fun bindCommonGalleryAndGalleryItem(itemView: View,
        bodyList : List<IGalleryItem>, stitle : String, specificIndex : Int){
        val list_images = itemView.findViewById<RecyclerView>(R.id.list_images)
        // The safe call allows layouts that have no image grid. Hiding the grid and the party
        // label first clears state left by a recycled row.
        list_images?.visibility = View.GONE

        val partyVideo = itemView.findViewById<TextView>(R.id.party_dance_label)
        partyVideo.visibility = View.GONE
        val lyt_gallery_item = itemView.findViewById<ConstraintLayout>(R.id.lyt_gallery_item)
        lyt_gallery_item?.visibility = View.VISIBLE
        val galleryItem = bodyList[specificIndex]
        if(galleryItem.type == GalleryItemType.photo) {
            val galleryItemImageView = itemView.findViewById<ImageView>(R.id.img_media_comented)
            loadImageRecycle(galleryItemImageView, galleryItem.url)
            val y_video_mark = itemView.findViewById<ImageView>(R.id.img_play)
            y_video_mark.visibility = View.GONE
        } else {
            val galleryItemImageView = itemView.findViewById<ImageView>(R.id.img_media_comented)
            loadImageRecycle(galleryItemImageView, galleryItem.thumbnail)
            if(galleryItem.partyDance != null) {
                // The label appears only for a non-photo item whose partyDance is present and
                // marked isPartyVideo.
                if(galleryItem.partyDance!!.isPartyVideo) {
                    partyVideo.visibility = View.VISIBLE
                }
            }
            val y_video_mark = itemView.findViewById<ImageView>(R.id.img_play)
            y_video_mark.visibility = View.VISIBLE
        }

        // The whole list goes to the gallery together with the position, so with specificIndex 2
        // the gallery starts at the third item. The view model is stored before the activity
        // starts.
        itemView.findViewById<ConstraintLayout>(R.id.lyt_gallery_item).setOnClickListener {
            ShareModelData.instance.storeData("vm", vm)
            val gallery = GalleryViewDetails(stitle, bodyList)
            itemView.context.startActivity<GalleryViewActivity>(
                    "position" to specificIndex,
                    itemView.context.getString(R.string.gallery_view_activity_data) to gallery)
        }
    }

    /**
     * Shows the event strip and info button and collapses details_section. Because bind calls this
     * on every rebind, the details start collapsed each time.
     */
    private fun bindEventGalleryDetailsHeader(){
        val lytEvent = itemView.findViewById<View>(R.id.lyt_event_on_gallery_item)
        lytEvent.visibility = View.VISIBLE
        val lytDetailsSection = itemView.findViewById<ConstraintLayout>(R.id.details_section)
        lytDetailsSection.visibility = View.GONE
        val btnInfo = itemView.findViewById<ImageView>(R.id.info_event_gallery)
        btnInfo.visibility = View.VISIBLE
        val info_event_gallery = itemView.findViewById<ImageView>(R.id.info_event_gallery)
        info_event_gallery.setOnClickListener {
            // The section is looked up at click time, so each tap flips its current state: VISIBLE
            // becomes GONE and GONE becomes VISIBLE.
            val lytDetailsSection = itemView.findViewById<ConstraintLayout>(R.id.details_section)
            lytDetailsSection.visibility = if(lytDetailsSection.visibility == View.VISIBLE)
                                       View.GONE else View.VISIBLE
        }
    }

    /**
     * Fills the event strip with the series image, date, title and address. The date reads as the
     * day followed by the month's text in upper case, for example 12 and "Mar" give "12 MAR".
     */
    private fun bindEventOnGalleryItemData(lytOnEvent : View, event : IEventBasic){
        lytOnEvent.visibility = View.INVISIBLE
        val img_bottom_profile = lytOnEvent.findViewById<CircleImageView>(R.id.img_bottom_profile)
        loadImage(img_bottom_profile, event.series.dp.big)
        val txt_bottom_event_date = lytOnEvent.findViewById<TextView>(R.id.txt_bottom_event_date)
        txt_bottom_event_date.text = "${event.dateTime.date} ${event.dateTime.month.toString().uppercase()}"
        val txt_bottom_event_title = lytOnEvent.findViewById<TextView>(R.id.txt_bottom_event_title)
        txt_bottom_event_title.text = event.series.title
        val txt_bottom_location = lytOnEvent.findViewById<TextView>(R.id.txt_bottom_location)
        txt_bottom_location.text =  event.series.location.address
        // The strip is left INVISIBLE here. bind afterwards calls bindEventGalleryDetailsHeader,
        // which makes this same view VISIBLE, so that call must stay after this one.
        lytOnEvent.visibility = View.INVISIBLE

        lytOnEvent.setOnClickListener {
            lytOnEvent.context.startActivity<EventActivity>("outingId" to event.id, "sbasic" to event.series)
        }
    }

    /**
     * With comments present, tapping the comment area emits a request to open comments in add
     * mode, and tapping the count emits the openComments event. Both carry the adapter position.
     */
    private fun showComments(itemView : View, position : Int, comments: Comments?){
        if(comments != null) {
            itemView.findViewById<View>(R.id.lyt_comments).setOnClickListener {
                emitter?.emit("openCommentsInAddMode", position)
            }
            itemView.findViewById<View>(R.id.comment_count).setOnClickListener {
                emitter?.emit(context.getString(R.string.openComments), position)
            }
        } else {
            // Clearing the listeners keeps a recycled row from firing with an older story's
            // position when this story has no comments.
            itemView.findViewById<View>(R.id.lyt_comments).setOnClickListener(null)
            itemView.findViewById<View>(R.id.comment_count).setOnClickListener(null)
        }
    }

    override fun bind(position: Int, storyData: Story?){
        // storyData must be non-null; a null story throws here.
        bindHeader(storyData!!)
        val layout = itemView.findViewById<LinearLayout>(R.id.lyt_share)
        layout.visibility = View.GONE
        when(storyData.body.type){
            BodyLinkType.gallery -> {
                // Any data object that is not an EventOuting throws ClassCastException here, and
                // outing.path must be non-null.
                val outing = storyData.body.data as EventOuting
                showComments(itemView, position, outing.comments)
                val viewLikes = itemView.findViewById<View>(R.id.lyt_social_actions)
                // The callback writes the new likes back into the model, so a later rebind of this
                // row shows the updated value and not the original one.
                bindLikes(viewLikes, outing.likes, outing.path!!){
                    outing.likes = it
                    bindLikesCount(itemView, it)
                }
                bindLikesCommentsCount(itemView, outing.likes, outing.comments)

                val view =  itemView.findViewById<View>(R.id.lyt_event_on_gallery_item)
                bindEventOnGalleryItemData(view, outing)
                val itemList = outing.gallery
                // A missing gallery is treated like an empty one
                if((itemList?.size ?: 0) == 0) {
                    val lyt_gallery_item = itemView.findViewById<ConstraintLayout>(R.id.lyt_gallery_item)
                    lyt_gallery_item.visibility = View.GONE
                    val list_images = itemView.findViewById<RecyclerView>(R.id.list_images)
                    list_images.visibility = View.GONE
                }
                else if(itemList!!.size == 1) {
                        // Exactly one item uses the single-tile layout at index 0, not the grid.
                        bindCommonGalleryAndGalleryItem(itemView, itemList, outing.series.title, 0)
                } else if(itemList.size > 1) {
                    val lyt_gallery_item = itemView.findViewById<ConstraintLayout>(R.id.lyt_gallery_item)
                    lyt_gallery_item.visibility = View.GONE
                    val list_images = itemView.findViewById<RecyclerView>(R.id.list_images)
                    list_images.visibility = View.VISIBLE
                    val gallery = GalleryViewDetails(outing.series.title, itemList)
                    val imagesRecyclerView = itemView.findViewById<RecyclerView>(R.id.list_images)
                    // This cast holds only when the holder was created with GALLERY_TYPE, which is
                    // when init installs this adapter.
                    val imagesAdapter = imagesRecyclerView.adapter as ImageUploadedAdapter
                    // One mediaCollege feeds both the adapter and the span lookup, so each
                    // position gets its span from the same entry, with colSpan as the first
                    // SpanInfo argument and rowSpan as the second.
                    val mediaCollege = getMediaCollegeForGalleryItems(itemList)
                    imagesAdapter.bindData(gallery, mediaCollege)
                    val layoutManager = SpannedGridLayoutManager(
                        SpannedGridLayoutManager.GridSpanLookup { position ->
                            val mediaLayout = mediaCollege.mediaCollection[position]
                            SpannedGridLayoutManager.SpanInfo(
                                mediaLayout.colSpan,
                                mediaLayout.rowSpan
                            )
                        },
                        mediaCollege.colCount,
                        mediaCollege.cellAspectRatio
                    )
                    // A new layout manager is set on every bind because the column count and cell
                    // aspect ratio come from this story's items.
                    imagesRecyclerView.layoutManager = layoutManager
                }
            }
            BodyLinkType.galleryItemEventBasic -> {
                val outingsCommonItem : GalleryItemEventBasic = storyData.body.data as GalleryItemEventBasic
                // Likes, comments and the tile all come from the item at specificIndex, not from
                // the event, and that element must be a GalleryItem or the cast throws.
                val currentItem = outingsCommonItem.itemList[outingsCommonItem.specificIndex] as GalleryItem
                showComments(itemView, position, currentItem.comments)
                bindLikesCommentsCount(itemView, currentItem.likes, currentItem.comments)
                val viewLikes = itemView.findViewById<View>(R.id.lyt_social_actions)

                bindLikes(viewLikes, currentItem.likes , currentItem.path){
                    currentItem.likes = it
                    bindLikesCount(itemView, it)
                }

                val event = outingsCommonItem.event
                bindCommonGalleryAndGalleryItem(itemView,
                    outingsCommonItem.itemList, outingsCommonItem.event.series.title, outingsCommonItem.specificIndex)
                val view =  itemView.findViewById<View>(R.id.lyt_event_on_gallery_item)
                bindEventOnGalleryItemData(view, event)

            }
            else -> return
        }

        // This runs after either branch so the event strip ends up VISIBLE, which overrides the
        // INVISIBLE state set in bindEventOnGalleryItemData.
        bindEventGalleryDetailsHeader()

    }
}
