/*
 * Shows one post, fetched by the id in the launching Intent, and lets the user like it, open its
 * comments, view its gallery, open the author's profile or delete it. onCreate builds a JSON input
 * model from the id and observes the view model's live model. Each emission calls bindData, which
 * fills the header, body, location and gallery through bindPost and showGallery and wires likes
 * and comments. Full-screen gallery and comments screens get shared objects through ShareModelData
 * under a key before they are started. A comments result comes back in onActivityResult and only
 * the comment count is refreshed.
 */
package com.cyveren.app.Views.Post

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.Comments
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.GalleryItem
import com.cyveren.app.Models.GalleryItemType
import com.cyveren.app.Models.GalleryViewDetails
import com.cyveren.app.Models.Post
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Utils.SpannedGridLayoutManager
import com.cyveren.app.Utils.bindCommentsCount
import com.cyveren.app.Utils.bindLikes
import com.cyveren.app.Utils.bindLikesCommentsCount
import com.cyveren.app.Utils.bindLikesCount
import com.cyveren.app.Utils.getMediaCollegeForGalleryItems
import com.cyveren.app.Utils.getViewModel
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Commons.GalleryViewActivity
import com.cyveren.app.Views.Event.CommentsActivity
import com.cyveren.app.Views.Home.ImageUploadedAdapter
import com.cyveren.app.Views.Profile.ProfileActivity

import kotlinx.android.synthetic.main.activity_post_preview.*
import kotlinx.android.synthetic.main.activity_post_preview.view.*
import kotlinx.coroutines.runBlocking

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * The view model and the current Post are held by BaseActivity in vm and model; most methods here
 * read model, so they assume the first live-model emission has arrived.
 */
class PostPreviewActivity : BaseActivity<Post>() {

    /**
     * Request code for CommentsActivity; onActivityResult only reacts to results carrying this
     * code.
     */
    val COMMENT = 5
    /**
     * Gallery item to open on arrival, or -1 for none; it is parsed in onCreate and consumed once
     * in bindPost.
     */
    var galleryItemId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_preview)

        val id = intent.getIntExtra("id", -1)
        val linkExtras = intent.getStringExtra("linkExtras")

        // With no post id the activity keeps its empty layout and never creates a view model or
        // binds anything.
        if (id == -1) {
            return
        }

        // linkExtras has the form prefix/number; for example "gi/42" gives 42, while "ev/42" or a
        // missing extra gives -1.
        galleryItemId = if (id > -1 && linkExtras != null && linkExtras.substringBefore('/') == "gi") {
            linkExtras.substringAfter('/').toInt()
        } else {
            -1
        }

        // For id 7 this builds {"id": 7}, the input handed to getViewModel.
        val inputModel = "{\"id\": $id}"

        vm = getViewModel(inputModel, false)

        // Each new model replaces the current one and rebinds the whole screen, so bindData must
        // tolerate being run many times.
        vm.liveModel.observe(this, Observer {
            model = it!!
            bindData()
        })
    }

    private fun bindData() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Root view of the inflated layout
        val view = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!

        bindPost(view, model)

        // The callback receives the updated likes, stores them on model so later rebinds keep
        // them, and redraws only the count.
        bindLikes(lyt_social_actions, model.likes, model.path) {
            model.likes = it
            val v = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!
            bindLikesCount(v, it)
        }

        val v = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!
        showComments(v, model.comments)

        val v2 = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!
        bindLikesCommentsCount(v2, model.likes, model.comments)

        // Sharing is not offered on this screen.
        lyt_share.visibility = View.GONE
    }

    private fun bindPost(view: View, post: Post) {
        view.img_profile.loadImage(post.actor.dp.small)
        view.txt_profile_name.text = post.actor.name

        // The block starts hidden and is shown only when the post has a location, so a rebind
        // after the location is removed hides it again.
        view.location_blk.visibility = View.GONE
        post.location?.let {
            view.location_blk.visibility = View.VISIBLE
            view.edit_location.text = it.address
        }

        if (post.msg.isNotEmpty()) {
            view.txt_post_body.apply {
                visibility = View.VISIBLE
                text = post.msg
            }
        } else {
            view.txt_post_body.visibility = View.GONE
        }

        // bindPost is only called with model, so model.msg and post.msg are the same text here.
        val galleryDetails = GalleryViewDetails(model.msg, post.gallery)

        showGallery(post.gallery, galleryDetails)

        // After the linked item is opened full screen the id is reset to -1, so later rebinds from
        // the live model do not open the gallery again.
        if (galleryItemId > -1) {
            val item = post.gallery.filter { it.itemId == galleryItemId }.first()
            val position = post.gallery.indexOf(item)

            // GalleryViewActivity gets the view model through this shared store under the key
            // "vm", not through the Intent.
            ShareModelData.instance.storeData("vm", vm)
            startActivity<GalleryViewActivity>(
                "position" to position,
                getString(R.string.gallery_view_activity_data) to galleryDetails
            )
            galleryItemId = -1
        }
        attachListeners()
    }

    private fun deletePost() {

        // On a successful delete the app is told its pages need refreshing and this screen closes;
        // failures are left to the error snackbar helper.
        initateExecuteAsync(executeAsyncWithErrorSnackbar<String, String>("delete", null) { res ->
            if (res is Either.Right) {
                // delete done
                AndroidApplication.needPagesRefresh()
                finish()
            }
        })
    }

    /**
     * Listeners are wired only when the post has comments. Tapping the count text opens the
     * comments screen in add mode, while tapping the icon opens it in view mode.
     */
    private fun showComments(view: View, comments: Comments?) {
        comments?.let {
            view.count_comments.setOnClickListener {
                startCommentsActivity(true)
            }
            view.img_comment_count.setOnClickListener {
                startCommentsActivity()
            }
        }
    }

    /**
     * Several items go into a spanned grid, and one item goes into the single image view. An empty
     * gallery matches neither case, so the list is left visible with no adapter set here.
     */
    private fun showGallery(gallery: List<GalleryItem>, galleryDetails: GalleryViewDetails) {

        list_gallery.visibility = View.VISIBLE

        when {
            gallery.size > 1 -> {
                img_photo.visibility = View.GONE
                list_gallery.apply {
                    val adapter = ImageUploadedAdapter(vm)
                    val layout = getMediaCollegeForGalleryItems(gallery)
                    adapter.bindData(galleryDetails, layout)

                    this.setAdapter(adapter)

                    // The span of each cell is read from layout.mediaCollection by adapter
                    // position, so that collection must line up one-to-one with the adapter's
                    // items.
                    this.layoutManager = SpannedGridLayoutManager(
                        object : SpannedGridLayoutManager.GridSpanLookup {
                            override fun getSpanInfo(position: Int): SpannedGridLayoutManager.SpanInfo {
                                return layout.mediaCollection[position].let {
                                    SpannedGridLayoutManager.SpanInfo(it.colSpan, it.rowSpan)
                                }
                            }
                        },
                        layout.colCount,
                        layout.cellAspectRatio
                    )

                }
            }
            gallery.size == 1 -> {
                list_gallery.visibility = View.GONE
                val item = gallery[0]
                // A video shows its thumbnail with the play icon overlaid. Any other type loads no
                // image.
                if (item.type == GalleryItemType.photo) {
                    img_photo.loadImage(item.url)
                } else if (item.type == GalleryItemType.video) {
                    img_photo.loadImage(item.thumbnail)
                    img_play.visibility = View.VISIBLE
                }
                img_photo.setOnClickListener {
                    // The view is disabled around the launch to block repeated taps from firing
                    // the same start twice.
                    it.isEnabled = false
                    ShareModelData.instance.storeData("vm", vm)
                    it.context.startActivity<GalleryViewActivity>(
                        "position" to 0,
                        it.context.getString(R.string.gallery_view_activity_data) to galleryDetails
                    )
                    it.isEnabled = true
                }
            }
        }
    }

    /**
     * Builds a child JS page for the comments of model.path and passes it to CommentsActivity
     * through ShareModelData.
     */
    private fun startCommentsActivity(isAddMode: Boolean = false) {
        val key = model.path
        val jsVM = vm.jsVM

        // runBlocking on the JS dispatcher blocks the calling thread until the JS call returns.
        // The V8Array is released in finally, even when getCommentsPage throws.
        val commentsObj = runBlocking(AndroidApplication.JS) {
            val params = V8Array(AndroidApplication.jsRuntime).push(key)
            val childJsPage = try {
                jsVM.jsPage.executeObjectFunction("getCommentsPage", params)
            } finally {
                params.release()
            }
            JSViewModel<String>().apply {
                modelClazzName = String::class.java.simpleName
                jsPage = childJsPage
            }
        }

        // The Intent carries only the key string; CommentsActivity must look the object up in the
        // shared store under that key.
        ShareModelData.instance
            .storeData(getString(R.string.comments_object), commentsObj)

        startActivityForResult<CommentsActivity>(
            COMMENT,
            "key" to getString(R.string.comments_object), "isAddMode" to isAddMode
        )
    }

    fun attachListeners() {
        // The name and the avatar both open the profile of the post's author.
        txt_profile_name.setOnClickListener { startActivityForResult<ProfileActivity>(111, "id" to model.actor.id) }
        img_profile.setOnClickListener { startActivityForResult<ProfileActivity>(111, "id" to model.actor.id) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful comments result carries a Comments object under "commentsObject", and only
        // the comment count is rebound from it.
        if (resultCode == Activity.RESULT_OK && requestCode == COMMENT) {
            data?.let {
                val commentsObj = it.getSerializableExtra("commentsObject") as Comments

                bindCommentsCount((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!, commentsObj)
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation behaves exactly like the back button.
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    // Menu things
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.post_preview_menu, menu)
        // The delete entry is shown only when the current model allows deletion.
        menu?.findItem(R.id.menu_post_delete)?.isVisible = model.canDelete
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_post_delete) {
            deletePost()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
