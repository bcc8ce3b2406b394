/*
 * Binds one feed story whose body is either a whole `Post` or a single item of a post's gallery
 * (`PostGalleryItem`); the choice between them is fixed by `bodyType`, which is given at
 * construction. The constructor attaches the nested adapters once, and each later `bind` only
 * pushes data into them. Both story types share the header, location, message, likes and comment
 * bindings; they differ in which likes and comments are shown and in how the media is laid out. A
 * full post with several items uses a collage grid, while a post with one item and a single
 * gallery item both use the single-media layout. Clicks open `PostPreviewActivity` or
 * `GalleryViewActivity`, and comment buttons emit events through the optional `emitter`.
 */
package com.cyveren.app.Views.Home

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.cyveren.app.Models.Comments
import com.cyveren.app.Models.GalleryItem
import com.cyveren.app.Models.GalleryItemType
import com.cyveren.app.Models.GalleryViewDetails
import com.cyveren.app.Models.IGalleryItem
import com.cyveren.app.Models.IPostBasic
import com.cyveren.app.Models.Location
import com.cyveren.app.Models.Post
import com.cyveren.app.Models.PostGalleryItem
import com.cyveren.app.Models.Story
import com.cyveren.app.NetworkIO.loadImageRecycle
import com.cyveren.app.R
import com.cyveren.app.Utils.bindLikes
import com.cyveren.app.Utils.bindLikesCommentsCount
import com.cyveren.app.Utils.bindLikesCount
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Utils.GridItemDecorator
import com.cyveren.app.Utils.getMediaCollegeForGalleryItems
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Utils.SpannedGridLayoutManager
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.Commons.GalleryViewActivity
import com.cyveren.app.Views.Home.SportsFeedAdapter.SportsFeedViewHolder
import com.cyveren.app.Views.Home.SportsFeedAdapter.StoryViewType
import com.cyveren.app.Views.Post.PostPreviewActivity

import org.jetbrains.anko.startActivity

class PostTypeViewHolder(
    override val view: View,
    val bodyType: Int,
    val vm: AppViewModel<*>,
    val context: Context,
    val emitter: EventEmitter?
) :
    SportsFeedViewHolder(view) {

    /**
     * Adapters and decorations are set up here, once per holder, not in `bind`, which runs on
     * every recycle.
     */
    init {
        addPostTypeVhAdapters(view, bodyType)
    }


    private fun addPostTypeVhAdapters(
        view: View,
        bodyType: Int
    ) {
        addStoryTitleFragmentsAdapter(view)

        // Only the full-post layout gets the grid adapter; `bind` later casts
        // `list_images.adapter` to `ImageUploadedAdapter`, which relies on this step.
        if (StoryViewType.POST_TYPE.value == bodyType) {
            val recycle: RecyclerView = view.findViewById(R.id.list_images)
            recycle.adapter = ImageUploadedAdapter(vm)
            // Adding the decoration here, instead of in `bind`, keeps it from stacking up another
            // copy on each rebind.
            recycle.addItemDecoration(GridItemDecorator(5))
            recycle.isNestedScrollingEnabled = false
        }
    }

    private fun addStoryTitleFragmentsAdapter(view: View) {
        val recycle: RecyclerView =
            view.findViewById(R.id.list_card_header_links)
        // Title fragments are laid out along wrapping rows.
        recycle.layoutManager = FlexboxLayoutManager(recycle.context, FlexDirection.ROW)
        recycle.adapter =
            StoryTitleFragmentsAdapter()
        recycle.isNestedScrollingEnabled = false
    }

    /**
     * Shows one item from `galleryItemsList` at `specificIndex` in the single-media layout and
     * hides the grid. A photo loads its `url`, while anything else loads its `thumbnail` and shows
     * the play icon. A click stores `vm` in `ShareModelData` under "vm", then starts
     * `GalleryViewActivity` with the whole list and the index.
     */
    private fun bindCommonGalleryAndGalleryItem(
        view: View,
        galleryItemsList: List<IGalleryItem>,
        title: String,
        specificIndex: Int
    ) {
        // The safe call lets this run on a layout that has no `list_images` view.
        view.findViewById<ViewGroup>(R.id.list_images)?.apply {
            visibility = View.GONE
        }
        view.findViewById<ViewGroup>(R.id.lyt_gallery_item)?.apply {
            visibility = View.VISIBLE
        }
        val galleryItem = galleryItemsList[specificIndex]
        if (galleryItem.type == GalleryItemType.photo) {
            loadImageRecycle(view.findViewById<ImageView>(R.id.img_media_comented), galleryItem.url)
            view.findViewById<ImageView>(R.id.img_play).visibility = View.GONE
        } else {
            loadImageRecycle(view.findViewById<ImageView>(R.id.img_media_comented),
                galleryItem.thumbnail)
            view.findViewById<ImageView>(R.id.img_play).visibility = View.VISIBLE
        }
        view.findViewById<ConstraintLayout>(R.id.lyt_gallery_item).setOnClickListener {
            ShareModelData.instance.storeData("vm", vm)
            val galleryViewDetails = GalleryViewDetails(
                title,
                galleryItemsList
            )
            view.context.startActivity<GalleryViewActivity>(
                "position" to specificIndex,
                view.context.getString(R.string.gallery_view_activity_data) to galleryViewDetails
            )
        }
    }

    /**
     * Shared by both story types, and always fed the parent post's basic data. Tapping the body
     * opens `PostPreviewActivity` with the post's id and the basic object itself.
     */
    private fun bindCommonPostItemAndPost(
        view: View,
        basic: IPostBasic
    ) {
        // bind icons, location, message
        view.findViewById<ImageView>(R.id.img_more).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.lyt_share).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.lyt_gallery_body).setOnClickListener {
            it.context.startActivity<PostPreviewActivity>(
                "id" to basic.id,
                "basic" to basic
            )
        }

        // bind location if exists
        view.findViewById<LinearLayout>(R.id.lyt_location).visibility = View.GONE
        basic.location?.let { location: Location ->
            view.findViewById<LinearLayout>(R.id.lyt_location).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.edit_location).text =
                location.address
        }

        // bind msg
        if (basic.msg.isNotEmpty()) {
            view.findViewById<TextView>(R.id.txt_gallery_message).apply {
                visibility = View.VISIBLE
                text = basic.msg
            }
        } else {
            view.findViewById<TextView>(R.id.txt_gallery_message).apply {
                visibility = View.GONE
            }
        }
    }


    /**
     * Both listeners are cleared first, so when `comments` is null the buttons do nothing instead
     * of firing for the story this holder showed before. Each button emits the adapter position
     * `pos`: the first under a literal event name, the second under the name held in a string
     * resource.
     */
    private fun showComments(
        view: View,
        position: Int,
        comments: Comments?
    ) {
        view.findViewById<View>(R.id.btnCommentFirst).setOnClickListener(null)
        view.findViewById<View>(R.id.btnCommentSecond).setOnClickListener(null)
        comments?.let {

            view.findViewById<View>(R.id.btnCommentFirst).setOnClickListener { _ ->
                emitter?.emit("openCommentsInAddMode", position)
            }
            view.findViewById<View>(R.id.btnCommentSecond).setOnClickListener { _ ->
                emitter?.emit(context.getString(R.string.openComments), position)
            }
        }
    }

    override fun bind(pos: Int, story: Story?) {
        with(view) {
            findViewById<View>(R.id.lyt_event_on_gallery_item).visibility = View.GONE
            if (bodyType == StoryViewType.POST_TYPE.value) {
                // For this body type, the story and its body data must be a `Post`; a null story
                // makes this cast throw.
                val post: Post = story?.body?.data as Post
                bindHeader(story)
                bindCommonPostItemAndPost(this, post)
                bindLikesCommentsCount(this, post.likes, post.comments)
                showComments(view, pos, post.comments)
                // The callback writes the new likes back into the post, so a later rebind of this
                // story shows the updated count.
                bindLikes(findViewById<View>(R.id.lyt_social_actions), post.likes, post.path, cb = {
                    post.likes = it
                    bindLikesCount(view, it)
                })
                findViewById<LinearLayout>(R.id.lyt_gallery_body).visibility = View.VISIBLE
                val gallery: List<GalleryItem> = post.gallery
                // Two or more items use the collage grid and exactly one uses the single-item
                // layout. An empty gallery hides both.
                if (gallery.size > 1) {
                    findViewById<ViewGroup>(R.id.lyt_gallery_item)?.apply {
                        visibility = View.GONE
                    }
                    findViewById<ViewGroup>(R.id.list_images)?.apply {
                        visibility = View.VISIBLE
                    }
                    val galleryViewDetails = GalleryViewDetails(
                        post.msg,
                        gallery
                    )
                    // The adapter gets the details and the collage, then a new layout manager is
                    // built for each bind. It reads each position's column and row span from the
                    // collage's `MediaLayout`, and takes the column count and cell aspect ratio
                    // from the collage.
                    findViewById<RecyclerView>(R.id.list_images)?.apply {
                        val mediaCollage = getMediaCollegeForGalleryItems(post.gallery)
                        (adapter as ImageUploadedAdapter).bindData(
                            galleryViewDetails,
                            mediaCollage
                        )
                        this.layoutManager =
                            SpannedGridLayoutManager(
                                { position ->
                                    val mediaLayout: MediaLayout =
                                        mediaCollage.mediaCollection[position] as MediaLayout
                                    SpannedGridLayoutManager.SpanInfo(
                                        mediaLayout.colSpan,
                                        mediaLayout.rowSpan
                                    )
                                },
                                mediaCollage.colCount,
                                mediaCollage.cellAspectRatio
                            )
                    }
                } else if (gallery.size == 1) {
                    // A one-item post reuses the single-media layout at index 0, with the post
                    // message as the gallery title.
                    bindCommonGalleryAndGalleryItem(view, gallery, post.msg, 0)
                } else {
                    findViewById<ViewGroup>(R.id.lyt_gallery_item)?.visibility = View.GONE
                    findViewById<ViewGroup>(R.id.list_images)?.visibility = View.GONE
                }
            } else if (bodyType == StoryViewType.POST_GALLERY_ITEM.value) {
                // The likes and comments shown come from the chosen gallery item, while the
                // location, message and preview click come from the parent post.
                val postGalleryItem = story?.body?.data as PostGalleryItem
                val item = postGalleryItem.itemList[postGalleryItem.specificIndex] as GalleryItem
                val postBasic = postGalleryItem.post

                bindHeader(story)
                bindCommonPostItemAndPost(view, postBasic)
                bindLikesCommentsCount(view, item.likes, item.comments)
                showComments(view, pos, item.comments)
                bindLikes(findViewById<View>(R.id.lyt_social_actions), item.likes, item.path, cb = {
                    item.likes = it
                    bindLikesCount(view, it)
                })
                findViewById<View>(R.id.lyt_event_on_gallery_item).visibility = View.GONE
                // The gallery opens on the chosen item but still receives the post's whole item
                // list.
                bindCommonGalleryAndGalleryItem(
                    view,
                    postGalleryItem.itemList,
                    postBasic.msg,
                    postGalleryItem.specificIndex
                )
            }
        }
    }

}
